/*
 * Assigns SurveyQuestionsActivity's bound view fields by looking up each id in a source view, and
 * clears them on unbind. The single-argument constructor uses the activity window's decor view as
 * the source, so it has to run after setContentView. Each required lookup throws when the id is
 * absent, and the typed lookups also throw when the view has a different class. unbind works once,
 * and a second call throws.
 */
package it.fendanex.mycity.controllers.activities.surveys;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class SurveyQuestionsActivity_ViewBinding implements Unbinder {
  private SurveyQuestionsActivity target;

  public SurveyQuestionsActivity_ViewBinding(SurveyQuestionsActivity target) {
    // The decor view is the root of the whole window, so it contains every id in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public SurveyQuestionsActivity_ViewBinding(SurveyQuestionsActivity target, View source) {
    this.target = target;

    // Only viewPager and the two TextViews are checked against a concrete class; the other fields
    // accept any View.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_survey_questions_viewpager, "field 'viewPager'", ViewPager.class);
    target.surveyTitle = Utils.findRequiredViewAsType(source, R.id.activity_survey_questions_survey_title, "field 'surveyTitle'", TextView.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.activity_survey_questions_index, "field 'index'", TextView.class);
    target.closeBt = Utils.findRequiredView(source, R.id.activity_survey_questions_close_bt, "field 'closeBt'");
    target.leftBt = Utils.findRequiredView(source, R.id.activity_survey_questions_left_bt, "field 'leftBt'");
    target.rightBt = Utils.findRequiredView(source, R.id.activity_survey_questions_right_bt, "field 'rightBt'");
    target.layout = Utils.findRequiredView(source, R.id.activity_survey_questions_layout, "field 'layout'");
    target.ctaLayout = Utils.findRequiredView(source, R.id.activity_survey_questions_cta_send, "field 'ctaLayout'");
  }

  @Override
  public void unbind() {
    SurveyQuestionsActivity target = this.target;
    // target is nulled below, which marks the bindings as cleared and makes any repeated unbind
    // fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.surveyTitle = null;
    target.index = null;
    target.closeBt = null;
    target.leftBt = null;
    target.rightBt = null;
    target.layout = null;
    // The activity keeps no references to these views after unbinding.
    target.ctaLayout = null;
  }
}
