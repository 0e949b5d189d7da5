/*
 * Holds one year of months. Unlike day and month, these fields start as null.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.List;

public class RecyclingCalendarYear implements Serializable {
    public String year;
    public List<RecyclingCalendarMonth> months;
}
