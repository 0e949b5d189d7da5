/*
 * Connects the title, body and decoration views of the emergency-plan row to a
 * ProCivPagesAdapter.EmergencyPlanVH, and clears them on unbind. The body field is filled from the
 * item_prociv_emergencyplan_abstract view. Decoration stays an untyped View, so no type check runs
 * for it. A second unbind throws.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ProCivPagesAdapter$EmergencyPlanVH_ViewBinding implements Unbinder {
  private ProCivPagesAdapter.EmergencyPlanVH target;

  public ProCivPagesAdapter$EmergencyPlanVH_ViewBinding(ProCivPagesAdapter.EmergencyPlanVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_prociv_emergencyplan_title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.item_prociv_emergencyplan_abstract, "field 'body'", TextView.class);
    target.decoration = Utils.findRequiredView(source, R.id.item_prociv_emergencyplan_decoration, "field 'decoration'");
  }

  @Override
  public void unbind() {
    ProCivPagesAdapter.EmergencyPlanVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.body = null;
    target.decoration = null;
  }
}
