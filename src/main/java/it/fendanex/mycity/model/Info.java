/*
 * Holds a single content record whose fields cover news, events, reports, surveys and
 * associations, and it nests further Info items for category, author and child lists. The display
 * helpers parse timestamps in the "yyyy-MM-dd HH:mm:ss" pattern and reformat them in the default
 * locale. When parsing fails they print the stack trace and return null or an empty string.
 * iconForReportStatus picks a drawable from whichever report timestamps are present.
 */
package it.fendanex.mycity.model;

import com.google.gson.annotations.SerializedName;

import it.fendanex.mycity.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Info implements Serializable {

    public int id;
    public int module_id;
    public String title;
    public String name;
    public String created_at;
    public String publish_date;
    public String start_date;
    public String end_date;
    public String unpublish_date;
    public String image_thumb_url;
    public String image_url;
    public String body;
    /**
     * abstract is a Java keyword, so the JSON key "abstract" is mapped onto this field.
     */
    @SerializedName("abstract")
    public String abstract_text;
    public String link_type;
    public String share_url;
    public String icon_url;
    public String type;
    public String status;
    public String completed_at;
    /**
     * getStartEndDateDisplay treats the value 1 as a whole-day event. Any other value makes it
     * show times.
     */
    public int all_day;
    public String description;
    public String open_at;
    public String close_at;
    public String rejected_at;
    public String taken_over_at;

    public boolean shared;
    public int shares;
    public boolean liked;
    public int likes;

    public String app_name;
    public String app_icon;
    public String result_text;
    /**
     * Nested Info records are reused for related objects, so only the fields the server fills in
     * are meaningful.
     */
    public Info category;
    public Info author;
    public List<Poi> pois;
    public Info associations;
    public Info association;

    // survey specific
    public boolean user_has_voted;

    // events specific
    public String hour_from;
    public String hour_to;
    public List<String> days;
    public boolean is_open;

    public List<Info> offices;

    // associations specific
    public List<Info> administrations;
    public List<Info> employees;
    public List<Info> job_ads;
    public List<Info> events;
    public List<Info> news;
    public List<Info> subMenu;

    public List<Meta> meta;
    public List<Media> gallery;
    public List<Media> attachments;
    public List<Related> related;
    public List<SurveyQuestion> questions;

    /**
     * A null or badly formatted publish_date makes parse throw, and the catch then returns null,
     * so callers must handle null.
     */
    public String getPublishDateDisplay(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("E, dd MMM yyyy");

        try {
            Date date = format.parse(publish_date);
            return outputFormat.format(date);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same conversion as getPublishDateDisplay, applied to created_at, and it likewise returns
     * null on failure.
     */
    public String getCreatedAtDateDisplay(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("E, dd MMM yyyy");

        try {
            Date date = format.parse(created_at);
            return outputFormat.format(date);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The days are compared as dd-MM-yyyy strings, so times are ignored when deciding sameDay.
     * Same day with all_day 0 gives "<weekday dd MMM yyyy> dalle HH:mm alle HH:mm". Different days
     * with all_day 1 give "Da <start date> a <end date>" with no times. If either date fails to
     * parse, res is still "" when returned.
     */
    public String getStartEndDateDisplay(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String res = "";
        try {
            Date startDate = format.parse(start_date);
            Date endDate = format.parse(end_date);

            String startDateFormatted = new SimpleDateFormat("dd-MM-yyyy").format(startDate);
            String endDateFormatted = new SimpleDateFormat("dd-MM-yyyy").format(endDate);

            boolean sameDay = startDateFormatted.equalsIgnoreCase(endDateFormatted);
            if (sameDay) {
                if (all_day == 1) {
                    res = new SimpleDateFormat("E dd MMM yyyy").format(startDate);
                } else {
                    String startTimeFormatted = new SimpleDateFormat("HH:mm").format(startDate);
                    String endTimeFormatted = new SimpleDateFormat("HH:mm").format(endDate);
                    res = new SimpleDateFormat("E dd MMM yyyy").format(startDate) + " dalle " + startTimeFormatted + " alle " + endTimeFormatted;
                }
            } else {
                if (all_day == 1) {
                    String startText = new SimpleDateFormat("E dd MMM yyyy").format(startDate);
                    String endText = new SimpleDateFormat("E, dd MMM yyyy").format(endDate);
                    res = "Da " + startText + " a " + endText;
                } else {
                    String startText = new SimpleDateFormat("E dd MMM HH:mm").format(startDate);
                    String endText = new SimpleDateFormat("E dd MMM HH:mm").format(endDate);
                    res = "Da " + startText + " a " + endText;
                }
            }
            return res;
        } catch (Exception e){
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns "" instead of null when open_at or close_at cannot be parsed.
     */
    public String getOpenCloseDateDisplay(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date startDate = format.parse(open_at);
            Date endDate = format.parse(close_at);
            return new SimpleDateFormat("E, dd MMM yyyy").format(startDate) + " - " + new SimpleDateFormat("E, dd MMM yyyy").format(endDate);

        } catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The checks run in a fixed order: rejected, then completed, then taken over. A report with
     * both rejected_at and completed_at set gets the rejected icon, and an empty string counts as
     * unset.
     */
    public int iconForReportStatus(){
        if (rejected_at!= null && !rejected_at.isEmpty())
            return R.drawable.ic_action_segnalazioni_respinta;
        if (completed_at != null && !completed_at.isEmpty())
            return R.drawable.ic_action_segnalazioni_risolta;
        if (taken_over_at != null && !taken_over_at.isEmpty())
            return R.drawable.ic_action_segnalazioni_ricevuta;
        return R.drawable.ic_action_segnalazioni_attesa;
    }

}
