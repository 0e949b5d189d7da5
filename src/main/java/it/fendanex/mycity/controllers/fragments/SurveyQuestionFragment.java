/*
 * Shows one survey question, either as a results chart with a colour legend or as a list of radio
 * buttons the user can answer. The question and an open/closed flag travel in the fragment
 * arguments, which are read in onCreateView and then used by onViewCreated to build one layout or
 * the other. In the open case each checked option is reported back to the hosting
 * SurveyQuestionsActivity through markAnswer. In the closed case onResume asks the pie chart to
 * draw.
 */
package it.fendanex.mycity.controllers.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.genyus.pacpiechart.library.Pacpie;
import com.genyus.pacpiechart.library.PacpieSlice;
import com.genyus.pacpiechart.library.PacpieState;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.surveys.SurveyQuestionsActivity;
import it.fendanex.mycity.model.SurveyAnswer;
import it.fendanex.mycity.model.SurveyQuestion;
import it.fendanex.mycity.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestionFragment extends Fragment {

    @BindView(R.id.fragment_survey_question_question)
    TextView question;
    @BindView(R.id.fragment_survey_question_radiogroup)
    RadioGroup radioGroup;
    @BindView(R.id.fragment_survey_question_anychartview)
    Pacpie chartView;
    @BindView(R.id.fragment_survey_question_radiogroup_label)
    TextView questionLabel;
    @BindView(R.id.fragment_survey_question_legend)
    LinearLayout legendLayout;

    private SurveyQuestionsActivity surveyQuestionsActivity;
    private boolean isOpen;
    private SurveyQuestion surveyQuestion;

    //Factory
    public static SurveyQuestionFragment newInstance(SurveyQuestion surveyQuestion, boolean isOpen){
        Bundle args = new Bundle();
        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        args.putSerializable("SURVEY_QUESTION", surveyQuestion);
        args.putSerializable("IS_OPEN", isOpen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A retained instance keeps its fields when the activity is recreated.
        setRetainInstance(true); //fondamentale per avere una instance unica
        View view = inflater.inflate(R.layout.fragment_survey_question, container, false);
        ButterKnife.bind(this, view);
        // The host must be a SurveyQuestionsActivity, or this cast throws ClassCastException.
        surveyQuestionsActivity = (SurveyQuestionsActivity) getActivity();
        surveyQuestion = (SurveyQuestion)getArguments().getSerializable("SURVEY_QUESTION");
        isOpen = getArguments().getBoolean("IS_OPEN");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        question.setText(surveyQuestion.text);
        // Closed questions get the chart and legend, and the radio group is hidden. Open questions
        // get radio buttons, and the chart is hidden.
        if(!isOpen)
        {
            //Carica dati
            List<PacpieSlice> answers = new ArrayList<>();
            for(SurveyAnswer ans: this.surveyQuestion.options)
            {
                PacpieSlice value = new PacpieSlice();
                // Only options with a positive count become slices, but every option gets a legend
                // row. For example, counts 5, 0 and 2 give two slices and three legend rows.
                if(ans.answers_count>0)
                {
                    value.count = ans.answers_count;
                    value.color = Color.parseColor(ans.color);
                    answers.add(value);
                }

                View item = LayoutInflater.from(surveyQuestionsActivity).inflate(R.layout.item_answer_legend,legendLayout,false);
                TextView textView = item.findViewById(R.id.item_answer_legend_title);
                ImageView imageView = item.findViewById(R.id.item_answer_legend_color);

                // Only the percentage prefix is made bold. For 40 the prefix is "40% ", so
                // characters 0 to 4 are bold and the option text that follows stays normal.
                String percentageWithSign = ans.answers_percentage+"% ";
                SpannableString spannableString = new SpannableString(percentageWithSign + ans.text);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, percentageWithSign.length(), 0);
                textView.setText(spannableString, TextView.BufferType.SPANNABLE);
                // Color.parseColor throws IllegalArgumentException if ans.color is not a colour
                // string it accepts.
                imageView.setColorFilter(Color.parseColor(ans.color));
                legendLayout.addView(item);
            }

            radioGroup.setVisibility(View.GONE);
            // With no slices the chart stays hidden and the label shows the no-votes message
            // instead.
            if (answers.size()>0)
            {
                chartView.setValues(answers);
                chartView.setVisibility(View.VISIBLE);
                questionLabel.setVisibility(View.GONE);
            }
            else
                questionLabel.setText("Nessun voto registrato.");
        }
        else
        {
            questionLabel.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            chartView.setVisibility(View.GONE);
            // Android picks the first state set that matches. A disabled button therefore tints
            // black, and an enabled one takes the application's primary colour.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_enabled}, //disabled
                            new int[]{android.R.attr.state_enabled} //enabled
                    },
                    new int[] {

                            Color.BLACK //disabled
                            , surveyQuestionsActivity.myCityApplication.PRIMARY_COLOR //enabled

                    }
            );
            for(SurveyAnswer ans: surveyQuestion.options)
            {
                RadioButton option = new RadioButton(surveyQuestionsActivity);
                option.setText(ans.text);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = Utils.dpToPx(surveyQuestionsActivity,8);
                params.setMargins(margin,margin,margin,margin);
                option.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                option.setLineSpacing(Utils.dpToPx(surveyQuestionsActivity,4),1.0f);
                // Using the answer id as the view id makes checkedId in the listener below equal
                // to the chosen answer's id.
                option.setId(ans.id);
                option.setTextAppearance(surveyQuestionsActivity, R.style.BlackSemiboldTextView);
                option.setLayoutParams(params);
                option.setButtonTintList(colorStateList);
                radioGroup.addView(option);
            }

            // The listener is set after all buttons are added, so it reports only user choices and
            // not the buttons' creation.
            radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                    surveyQuestionsActivity.markAnswer(surveyQuestion, checkedId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chart is drawn only for closed questions; for open ones it stays hidden.
        if(!isOpen)
        {
            //piechart
            chartView.setState(PacpieState.IS_READY_TO_DRAW);
            chartView.invalidate();
        }
    }
}
