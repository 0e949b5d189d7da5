/*
 * Binds the four views of a SurveyAdapter.SurveyVH holder, namely the cover image, title, status
 * label and status icon, to their ids in the survey item, checking each view's type, and nulls all
 * four on unbind. Binding fails on a missing id or wrong view type, and a second unbind throws
 * IllegalStateException because the target is cleared on the first.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class SurveyAdapter$SurveyVH_ViewBinding implements Unbinder {
  private SurveyAdapter.SurveyVH target;

  @UiThread
  public SurveyAdapter$SurveyVH_ViewBinding(SurveyAdapter.SurveyVH target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_survey_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_survey_title, "field 'title'", TextView.class);
    target.statusLabel = Utils.findRequiredViewAsType(source, R.id.item_survey_status_label, "field 'statusLabel'", TextView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.item_survey_status_icon, "field 'statusIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyAdapter.SurveyVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.statusLabel = null;
    target.statusIcon = null;
  }
}
