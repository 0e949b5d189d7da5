/*
 * A survey question and its choices, with their results.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.List;

/**
 * One survey question with its answer options and their results.
 */
public class SurveyQuestion implements Serializable {
    public int id;
    public String text;
    /**
     * Each option carries its own count and percentage.
     */
    public List<SurveyAnswer> options;
}
