/*
 * Holds one city's settings: its name, its app branding and colours, its policy texts and its list
 * of modules as Info items.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {
    /**
     * Two style identifier strings. Nothing in this class reads them or checks app_style against
     * them.
     */
    public static final String STYLE_OLD = "mobile_classic";
    public static final String STYLE_NEW = "mobile_modern";

    public int id;
    public String name;
    public String name_prefix;
    public String url;
    public String zip_code;
    public String app_slogan;
    public String app_background;
    /**
     * Stored as an int rather than a boolean, as are app_version and the other numeric flags.
     */
    public int is_active;
    public int app_version;
    public AppColor app_colors;
    public String app_image_url;
    public String app_video_url;
    public String app_logo_url;
    public String site_logo_url;
    public String app_style;
    /**
     * Each module is a full Info record, so modules can carry the same nested data as content
     * items.
     */
    public List<Info> modules;
    public String privacy_policy;
    public String privacy_policy_last_update;
    public String user_policy;
    public String user_policy_last_update;

}
