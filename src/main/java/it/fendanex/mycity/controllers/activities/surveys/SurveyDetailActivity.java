/*
 * Shows one survey from the INFO extra and sets up its call-to-action. onCreate fills in the
 * image, the texts and the open/close date label, then requests the survey. When DetailActivity
 * reports the downloaded content, buildDecorationLayout sets the CTA text and visibility and the
 * info.is_open flag from the user's vote status and the current time. vote opens
 * SurveyQuestionsActivity with info. A RESULT_OK return replaces info with the returned survey and
 * rebuilds the CTA.
 */
package it.fendanex.mycity.controllers.activities.surveys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.DetailActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.Env;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SurveyDetailActivity extends DetailActivity {

    // Lifecycle
    // ---------------------------------------------------------------------------------------------
    @Override
    public void onContentDownloaded(Info survey) {
        //Build Layout
        buildDecorationLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Toolbar title
        initBackToolbar(customToolbar, getString(R.string.toolbar_title_surveys));

        //Load data
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
            // info must be set here, before the request, because buildDecorationLayout reads it
            // once the content arrives.
            info = (Info) getIntent().getExtras().getSerializable("INFO");
            super.initImage(info.image_url);
            super.initBaseContents(info.title, info.abstract_text, info.body);
            setupSpecificLabel(info);
            // Nothing is requested when the INFO extra is missing, so the CTA is never built in
            // that case.
            myCityApplication.api.survey(myCityApplication.city.id, info.id).enqueue(contentCallback);
        }
    }

    @Override
    public void setupSpecificLabel(Info info) {
        // Survey specific label can hold a date
        date.setVisibility(View.VISIBLE);
        // The date label takes the app's primary color, like the CTA below.
        date.setTextColor(myCityApplication.PRIMARY_COLOR);
        date.setText(info.getOpenCloseDateDisplay());
    }

    // Layout
    // ---------------------------------------------------------------------------------------------
    private void buildDecorationLayout() {
        //Cta Layout
        String ctaText = "";
        // By default a tap opens the voting screen; every branch below keeps this listener.
        ctaLayout.setOnClickListener(view -> vote());
        int ctaVisibility = View.VISIBLE;
        try {
            //Get Date from API
            if(info.user_has_voted){
                //User has voted -> CTA to results
                info.is_open = false;
                // Setting is_open to false here travels to SurveyQuestionsActivity through info
                // when the user taps to see results.
                ctaText = getString(R.string.message_survey_collection_results);
            } else {
                //User has not voted yet
                Date now = new Date();
                // Both dates are parsed with this pattern in the device's default time zone; a
                // string in any other shape throws ParseException.
                Date begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.open_at);
                Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.close_at);

                // Open only strictly between begin and end. At exactly the begin instant, neither
                // inner branch below matches, so the CTA stays visible with empty text.
                if(now.after(begin)&&now.before(end)){
                    //Survey still open -> CTA to vote
                    info.is_open = true;
                    ctaText = getString(R.string.message_survey_collection_vote);
                    ctaLayout.setOnClickListener(view -> vote());
                } else {
                    //Survey is not open
                    info.is_open = false;
                    // Before the start the CTA is hidden. After the end it shows the results text,
                    // and a tap still goes through vote with is_open set to false.
                    if(now.before(begin)){
                        //Survey didn't start yet -> CTA GONE
                        ctaVisibility = View.GONE;
                    } else if (now.after(end)){
                        //Survey ended and user didn't vote -> CTA to results
                        ctaText = getString(R.string.message_survey_collection_results);
                    }
                }
            }
        } catch (ParseException e) {
            // If parsing fails, the CTA stays visible with empty text and is_open keeps its
            // previous value.
            e.printStackTrace();
        }

        ctaLabel.setText(ctaText.toUpperCase());
        ctaLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
        ctaLayout.setVisibility(ctaVisibility);
        // The background is tinted with the primary color, matching the label.
        ctaLayout.getBackground().setTint(myCityApplication.PRIMARY_COLOR);
    }

    // Interactions
    // ---------------------------------------------------------------------------------------------
    public void vote(){
        Intent intent = new Intent(this, SurveyQuestionsActivity.class);
        // Sent under SURVEY, the key SurveyQuestionsActivity reads.
        intent.putExtra("SURVEY", info);
        // REQUEST_CODE_SURVEY is the request code matched in onActivityResult.
        startActivityForResult(intent, Env.REQUEST_CODE_SURVEY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel returns RESULT_CANCELED and leaves the layout unchanged.
        if((requestCode == Env.REQUEST_CODE_SURVEY) && resultCode==RESULT_OK){
            //Voting complete -> update layout
            info = (Info)data.getExtras().getSerializable("survey");
            buildDecorationLayout();
        }
    }


}
