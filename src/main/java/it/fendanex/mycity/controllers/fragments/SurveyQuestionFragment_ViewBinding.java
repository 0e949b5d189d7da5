/*
 * Connects the survey question layout's text views, radio group, pie chart and legend container to
 * the matching fields of a SurveyQuestionFragment. Unbind later clears those five fields so the
 * fragment no longer holds the views.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.genyus.pacpiechart.library.Pacpie;

import it.fendanex.mycity.R;

public class SurveyQuestionFragment_ViewBinding implements Unbinder {
  private SurveyQuestionFragment target;

  /**
   * Each lookup finds the view by id and casts it to the expected class. The chart field is typed
   * as the Pacpie view, so the layout element with that id must be a Pacpie. A missing id makes
   * ButterKnife throw here.
   */
  public SurveyQuestionFragment_ViewBinding(SurveyQuestionFragment target, View source) {
    this.target = target;

    target.question = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_question, "field 'question'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_radiogroup, "field 'radioGroup'", RadioGroup.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_anychartview, "field 'chartView'", Pacpie.class);
    target.questionLabel = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_radiogroup_label, "field 'questionLabel'", TextView.class);
    target.legendLayout = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_legend, "field 'legendLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SurveyQuestionFragment target = this.target;
    // Clearing target before the fields means a repeated unbind throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question = null;
    target.radioGroup = null;
    target.chartView = null;
    target.questionLabel = null;
    target.legendLayout = null;
  }
}
