/*
 * One job listing, with fields named as in the search reply so Gson can fill them.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

/**
 * One result of the job search, with the search service's field names.
 */
public class IndeedJob implements Serializable {
    public String jobtitle;
    public String company;
    public String formattedLocationFull;
    public String formattedRelativeTime;
    public String snippet;
    /**
     * The address of the full listing.
     */
    public String url;
}
