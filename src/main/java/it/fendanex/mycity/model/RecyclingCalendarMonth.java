/*
 * Holds one month: its label and its list of days, initialised empty so they can be appended to at
 * once.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecyclingCalendarMonth implements Serializable {
    public List<RecyclingCalendarDay> days = new ArrayList<>();
    public String month = "";
}
