/*
 * Groups diary entries by month for sectioned display.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One month of the diary; year_month is "yyyy-MM".
 */
public class FeedMonth implements Serializable {
    public String year_month;
    /**
     * Starts as an empty list, not null.
     */
    public List<Feed> feeds = new ArrayList<>();
}
