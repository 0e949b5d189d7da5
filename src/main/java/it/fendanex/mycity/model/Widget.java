/*
 * Holds a titled block of Info items together with a type string. The five constants define
 * identifier strings, and this class does not compare type against them.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.List;

public class Widget implements Serializable {

    public static final String WIDGET_EVENTI = "upcoming_events";
    public static final String WIDGET_NEWS = "latest_news";
    public static final String WIDGET_REPORTS = "widget_reports";
    public static final String WIDGET_SURVEYS = "widget_surveys";
    public static final String WIDGET_HIGHLIGHTS = "dynamic_highlights";

    public String type;
    public String title;
    public List<Info> data;

}
