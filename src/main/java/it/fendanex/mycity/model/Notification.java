/*
 * A notification that points to the content it is about.
 */
package it.fendanex.mycity.model;

/**
 * A notification entry that links to a shareable content.
 */
public class Notification extends Info {
    public Info shareable;
}
