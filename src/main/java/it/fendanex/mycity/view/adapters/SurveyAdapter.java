/*
 * Shows surveys as cards with a 16:9 cover image sized to the screen width, a title, and a status
 * label whose text and color depend on whether the user voted and on the open and close times.
 * onBindViewHolder passes each Survey to SurveyVH.buildLayout, which sets the views anew on each
 * bind. Taps go to OnSurveySelectedListener with the survey and its ImageView.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Survey;
import it.fendanex.mycity.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyVH> {

    private OnSurveySelectedListener listener;
    private MyCityActivity myCityActivity;
    private List<Survey> surveyList;

    public SurveyAdapter(List<Survey> surveyList, MyCityActivity myCityActivity, OnSurveySelectedListener listener) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
        // null.
        this.surveyList = surveyList == null ? new ArrayList<>() : surveyList;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SurveyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_survey, parent, false);
        return new SurveyVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyVH holder, int position) {
        holder.buildLayout(surveyList.get(position));
    }

    @Override
    public int getItemCount() {
        return this.surveyList.size();
    }

    class SurveyVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_survey_image) ImageView image;
        @BindView(R.id.item_survey_title) TextView title;
        @BindView(R.id.item_survey_status_label) TextView statusLabel;
        @BindView(R.id.item_survey_status_icon) ImageView statusIcon;

        private View view;

        public SurveyVH(@NonNull View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Survey survey) {
            int[] size = Utils.getScreenSizePx(myCityActivity);
            // Card width is the screen width less 32 dp; if 32 dp is 96 px on a 1080 px screen,
            // width is 984.
            int width = size[0] - Utils.dpToPx(myCityActivity,32);
            // Dividing before multiplying truncates: a width of 984 gives 984 / 16 = 61, times 9 =
            // 549 rather than 553.5.
            int height = (width / 16) * 9;

            // The size is written into the image's existing layout params, so it applies when the
            // card is next laid out.
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = height;
            params.width = width;

            // A null or empty thumbnail URL hides the image, and GONE frees its space.
            if(survey.image_thumb_url != null && !survey.image_thumb_url.isEmpty()){
                Picasso.get().load(survey.image_thumb_url)
                        .resize(width, height)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(image);
                image.setVisibility(View.VISIBLE);
            }else{
                image.setVisibility(View.GONE);
            }

            view.setOnClickListener(v -> listener.onSurveySelected(survey, image));

            title.setText(survey.title);
            String label = "";
            int color = 0;
            // A user who voted always gets the results label, whatever the dates.
            if(survey.user_has_voted){
                label = myCityActivity.getString(R.string.message_survey_collection_results);
                color = myCityActivity.getResources().getColor(R.color.report_status_rejected);
            }else{
                Date now = new Date();
                try {
                    // Both times must match year-month-day hour:minute:second and are read in the
                    // device's default time zone.
                    Date open = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(survey.open_at);
                    Date close = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(survey.close_at);
                    // Before opening shows the preview label, after closing the results label, and
                    // otherwise the vote label, including at the exact open or close instant.
                    if(now.before(open)){
                        label = myCityActivity.getString(R.string.message_survey_collection_preview);
                        color = myCityActivity.getResources().getColor(R.color.report_status_created);
                    }else if(now.after(close)){
                        label = myCityActivity.getString(R.string.message_survey_collection_results);
                        color = myCityActivity.getResources().getColor(R.color.report_status_rejected);
                    }else{
                        label = myCityActivity.getString(R.string.message_survey_collection_vote);
                        color = myCityActivity.getResources().getColor(R.color.report_status_completed);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // If parsing failed, label is still empty and color is still 0, which is transparent
            // ARGB, so the status shows nothing.
            statusLabel.setText(label);
            statusLabel.setTextColor(color);
        }
    }

    public interface OnSurveySelectedListener{
        public void onSurveySelected(Survey survey, ImageView itemImageView);
    }
}
