/*
 * Attaches the single title TextView of a zone row to a ZoneVH, throwing if the id is missing or
 * is not a TextView. unbind nulls that field and refuses a second call with IllegalStateException.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class RecyclingZonesAdapter$ZoneVH_ViewBinding implements Unbinder {
  private RecyclingZonesAdapter.ZoneVH target;

  public RecyclingZonesAdapter$ZoneVH_ViewBinding(RecyclingZonesAdapter.ZoneVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_prociv_emergencyplan_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclingZonesAdapter.ZoneVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
