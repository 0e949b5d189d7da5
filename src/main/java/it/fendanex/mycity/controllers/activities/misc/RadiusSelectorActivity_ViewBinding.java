/*
 * Wires the four views that RadiusSelectorActivity uses (toolbar, dial, call-to-action label and
 * its layout) into the activity's fields, and clears them again through ButterKnife's Unbinder
 * contract. The constructor looks up each view by id under the source view, and unbind may be
 * called only once.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sdsmdg.harjot.crollerTest.Croller;

import it.fendanex.mycity.R;

public class RadiusSelectorActivity_ViewBinding implements Unbinder {
  private RadiusSelectorActivity target;

  @UiThread
  public RadiusSelectorActivity_ViewBinding(RadiusSelectorActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadiusSelectorActivity_ViewBinding(RadiusSelectorActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.croller = Utils.findRequiredViewAsType(source, R.id.croller, "field 'croller'", Croller.class);
    target.ctaLabel = Utils.findRequiredViewAsType(source, R.id.activity_radius_selector_cta_label, "field 'ctaLabel'", TextView.class);
    target.ctaLayout = Utils.findRequiredViewAsType(source, R.id.activity_radius_selector_cta_layout, "field 'ctaLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadiusSelectorActivity target = this.target;
    // A second unbind finds target already null and throws, so the binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.croller = null;
    target.ctaLabel = null;
    target.ctaLayout = null;
  }
}
