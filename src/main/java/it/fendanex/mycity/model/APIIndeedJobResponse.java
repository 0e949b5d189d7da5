/*
 * The reply body of the job search, holding one page of results.
 */
package it.fendanex.mycity.model;

import java.util.List;

/**
 * One page of job search results.
 */
public class APIIndeedJobResponse {
    public List<IndeedJob> results;
}
