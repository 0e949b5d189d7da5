/*
 * Binds the likeLayout field of a ReportsAdapter.ReportVH holder to the like-layout view in the
 * report item, and nulls it on unbind. Binding fails if that id is missing, and a second unbind
 * throws IllegalStateException because the target is cleared on the first.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ReportsAdapter$ReportVH_ViewBinding implements Unbinder {
  private ReportsAdapter.ReportVH target;

  @UiThread
  public ReportsAdapter$ReportVH_ViewBinding(ReportsAdapter.ReportVH target, View source) {
    this.target = target;

    target.likeLayout = Utils.findRequiredView(source, R.id.item_share_report_like_layout, "field 'likeLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportsAdapter.ReportVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeLayout = null;
  }
}
