/*
 * Holds one day's entry: the day label plus its types, both starting empty rather than null.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecyclingCalendarDay implements Serializable {
    public List<RecyclingCalendarType> types = new ArrayList<>();
    public String day = "";
}
