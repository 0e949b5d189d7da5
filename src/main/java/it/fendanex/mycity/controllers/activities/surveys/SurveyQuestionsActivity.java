/*
 * Lets the user page through a survey's questions and post the chosen answers. onCreate binds the
 * views, reads the SURVEY extra and calls addQuestions. addQuestions builds one
 * SurveyQuestionFragment per question in a ViewPager and seeds answers with 0 for every question
 * id. markAnswer records each choice and shows the send button only once no question is left at 0.
 * Sending posts all answers as JSON and, on success, returns the server's updated survey as the
 * survey result extra. The close button returns RESULT_CANCELED.
 */
package it.fendanex.mycity.controllers.activities.surveys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.controllers.fragments.SurveyQuestionFragment;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.SurveyQuestion;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.viewpagers.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyQuestionsActivity extends MyCityActivity {
    // View
    // ---------------------------------------------------------------------------------------------
    @BindView(R.id.activity_survey_questions_viewpager)
    ViewPager viewPager;
    @BindView(R.id.activity_survey_questions_survey_title)
    TextView surveyTitle;
    @BindView(R.id.activity_survey_questions_index)
    TextView index;
    @BindView(R.id.activity_survey_questions_close_bt)
    View closeBt;
    @BindView(R.id.activity_survey_questions_left_bt)
    View leftBt;
    @BindView(R.id.activity_survey_questions_right_bt)
    View rightBt;
    @BindView(R.id.activity_survey_questions_layout)
    View layout;

    // CTA
    @BindView(R.id.activity_survey_questions_cta_send)
    View ctaLayout;

    // Data
    // ---------------------------------------------------------------------------------------------
    // Args
    private Info survey;

    // Answers
    // Chosen answer per question id, 0 while the question is unanswered
    public HashMap<Integer, Integer> answers;

    /**
     * Reused across sends; sendAnswers clears it first, so repeated taps do not duplicate entries.
     */
    List<Answer> answersList = new ArrayList<>();


    // Lifecycle
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_questions);
        // Must follow setContentView, because the generated binding looks up the views in the
        // window's decor view.
        ButterKnife.bind(this);

        //Set Background
        layout.setBackground(myCityApplication.createGradientDrawable());

        //Set Close button
        closeBt.setOnClickListener(view -> finishWithResult(false));

        //Get Args
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("SURVEY")) {
            // survey is used unconditionally below, so this screen needs the SURVEY extra.
            survey = (Info) getIntent().getExtras().getSerializable("SURVEY");
        }

        //Add Questions
        surveyTitle.setText(survey.title);
        addQuestions();
        if(survey.questions != null){
            int count = survey.questions.size();
            // Initial label, such as 1/5 for five questions; the page listener updates it while
            // the user swipes.
            index.setText("1/"+count);
        }
    }


    // Interaction
    // ---------------------------------------------------------------------------------------------
    private void finishWithResult(boolean sendAnswers){
        //Survey vote complete
        if(sendAnswers){
            //Send Answers to API
            sendAnswers();
        } else {
            //Simply cancel
            setResult(RESULT_CANCELED, new Intent());
            // Closing never sends anything, even if every question was answered.
            this.finish();
        }
    }

    // CTA
    private void sendAnswers() {
        //Only logged, non guest users can vote
        if((myCityApplication.user != null) && (!myCityApplication.isUserGuest)) {
            // The dialog cannot be cancelled and stays until one of the callbacks dismisses it.
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Invio delle risposte in corso...");
            pd.setCancelable(false);
            pd.show();
            //Populate object
            answersList.clear();
            // One Answer per question, in the survey's order. Every id was seeded in addQuestions,
            // so the unboxing get always finds a value.
            for(SurveyQuestion q : survey.questions){
                Answer answer = new Answer();
                answer.id = answers.get(q.id);
                answer.question_id = q.id;
                answersList.add(answer);
            }
            Answers objAnswers = new Answers();
            objAnswers.answers = answersList;

            Gson gson = new Gson();
            // Gson takes the field names as keys. Choices 3 and 1 for questions 7 and 9 become
            // {"answers":[{"question_id":7,"id":3},{"question_id":9,"id":1}]}.
            String json = gson.toJson(objAnswers);

            // Posted as a raw JSON body instead of a form.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
            //Post
            myCityApplication.api.surveySendAnswers(myCityApplication.city.id, survey.id, body).enqueue(new Callback<APIResponse<Info>>() {
                @Override
                public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                    // Dismissed in both callbacks so that the dialog never stays on screen.
                    pd.dismiss();
                    if(APIUtils.checkAPIResponse(SurveyQuestionsActivity.this, call, this, response)){
                        Intent intent = new Intent();
                        // The updated survey goes under the survey key that SurveyDetailActivity
                        // reads in onActivityResult.
                        intent.putExtra("survey", response.body().getData());
                        SurveyQuestionsActivity.this.setResult(RESULT_OK, intent);
                        SurveyQuestionsActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                    pd.dismiss();
                    // After a failure the screen stays open, so the send button can be tapped
                    // again.
                    Toast.makeText(SurveyQuestionsActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            //Not logged user
            Utils.showNoAuthFragment(this);
        }
    }

    // Questions
    // ---------------------------------------------------------------------------------------------
    private void addQuestions() {
        // With null or empty questions, answers stays null and no send listener is set.
        if(survey.questions != null && survey.questions.size() > 0) {
            answers = new HashMap<>();

            //Add Questions
            Fragment[] fragments = new Fragment[survey.questions.size()];
            int i = 0;
            for(SurveyQuestion question : survey.questions){
                // 0 marks a question as unanswered, and markAnswer checks for it.
                answers.put(question.id, 0);
                // is_open is forwarded to every fragment.
                fragments[i] = SurveyQuestionFragment.newInstance(question, survey.is_open);
                i++;
            }

            //View Pager
            viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, null));
            // Keeps every page alive: with five questions the limit is 4. With one question the
            // value is 0, which ViewPager raises to its minimum of 1.
            viewPager.setOffscreenPageLimit(fragments.length-1);
            viewPager.setClipToPadding(false);
            int margins = Utils.dpToPx(this, 24);
            // 24dp of padding on each side, with clipping off, lets the neighbouring pages show at
            // the edges.
            viewPager.setPadding(margins, 0, margins, 0);

            //Change Listener
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Updated while dragging, not only on selection. With three questions at
                    // position 2, the left arrow shows, the right arrow hides and the label reads
                    // 3/3.
                    if(position==0){
                        leftBt.setVisibility(View.INVISIBLE);
                    } else {
                        leftBt.setVisibility(View.VISIBLE);
                    }
                    if(position==survey.questions.size()-1){
                        rightBt.setVisibility(View.INVISIBLE);
                    } else {
                        rightBt.setVisibility(View.VISIBLE);
                    }
                    index.setText((position+1)+"/"+survey.questions.size());
                }

                @Override
                public void onPageSelected(int position) { }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });

            //Move Buttons
            leftBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check makes a tap on the first page a no-op.
                    int tappedPosition = viewPager.getCurrentItem()-1;
                    if(tappedPosition>=0) {
                        viewPager.setCurrentItem(tappedPosition, true);
                    }
                }
            });
            rightBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tappedPosition = viewPager.getCurrentItem()+1;
                    // Same guard at the last page.
                    if(tappedPosition<survey.questions.size()) {
                        viewPager.setCurrentItem(tappedPosition, true);
                    }
                }
            });

            //Call To Action
            ctaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sending is only reachable through this button, which markAnswer shows once
                    // every answer is nonzero.
                    finishWithResult(true);
                }
            });
        } else {
            leftBt.setVisibility(View.INVISIBLE);
            rightBt.setVisibility(View.INVISIBLE);
            // Without questions both arrows are hidden and the counter reads 0/0.
            index.setText("0/0");
        }
    }

    // Respond
    // ---------------------------------------------------------------------------------------------
    public void markAnswer(SurveyQuestion question, int answer){
        // A later choice for the same question overwrites the earlier one.
        answers.put(question.id, answer);
        boolean allAnswered = true;
        //Check If all Questions were answered
        for(SurveyQuestion q : survey.questions){
            // Stops at the first question still at 0. If the user answers two of three questions,
            // allAnswered stays false.
            if (answers.get(q.id) == 0) {
                allAnswered = false;
                break;
            }
        }
        //Decorate Ui
        ctaLayout.setVisibility(allAnswered ? View.VISIBLE : View.GONE);
        // The send button and the counter swap places: when one shows, the other hides.
        index.setVisibility(allAnswered ? View.GONE : View.VISIBLE);
    }

    // Retrofit
    // ---------------------------------------------------------------------------------------------
    private class Answer {
        /**
         * Serialized as question_id; identifies the question being answered.
         */
        public int question_id;
        /**
         * The chosen answer value for that question, taken from the answers map.
         */
        public int id;
    }

    /**
     * Wrapper that makes the JSON top level an object with a single answers array.
     */
    private class Answers {
        List<Answer> answers = new ArrayList<>();
    }
}
