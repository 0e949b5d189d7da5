/*
 * A media item or file as returned by the API.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

/**
 * A gallery image or video, or an attachment file. mime_type starts with "image" or "video".
 */
public class Media implements Serializable {
    public String url;
    public String name;
    public String file_name;
    /**
     * Used to tell an image from a video.
     */
    public String mime_type;
}
