/*
 * One choice of a survey question, with its tallied results.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

/**
 * An answer option with its vote count, its percentage and its chart colour. id is never 0, which
 * means "unanswered".
 */
public class SurveyAnswer implements Serializable {
    public int id;
    public String text;
    public String color;
    public int answers_count;
    /**
     * A percentage of the votes, kept as a double.
     */
    public double answers_percentage;
}
