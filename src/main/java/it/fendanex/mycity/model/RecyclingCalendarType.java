/*
 * One row of the waste collection calendar for a day.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

/**
 * A waste type collected on a given day, with its colour and its deposit hours.
 */
public class RecyclingCalendarType implements Serializable {
    public String type_name;
    public String type_color;
    public String description;
    /**
     * hour_from and hour_to are kept as the strings the API sends.
     */
    public String hour_from;
    public String hour_to;
}
