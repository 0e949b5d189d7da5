/*
 * A waste category, shown like other contents.
 */
package it.fendanex.mycity.model;

/**
 * A waste category: its colour and what it accepts and refuses.
 */
public class RecyclingType extends Info {
    public String color;
    public String acceptable;
    public String not_acceptable;
}
