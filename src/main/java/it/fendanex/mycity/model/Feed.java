/*
 * One diary entry as the API sends it, grouped into FeedMonth lists.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

/**
 * One diary entry about a shareable content. created_at is "yyyy-MM-dd hh:mm:ss".
 */
public class Feed implements Serializable {
    public String title;
    public String comment;
    public String created_at;
    /**
     * The shared content itself. Its type picks the section label of the entry.
     */
    public Info shareable;
}
