/*
 * Wires the four child views of one POI list row into a PoiVH and detaches them again. The
 * constructor looks up each view by id under the given root. unbind clears the holder's fields and
 * may run only once per binding.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ProCivPoiAdapter$PoiVH_ViewBinding implements Unbinder {
  private ProCivPoiAdapter.PoiVH target;

  public ProCivPoiAdapter$PoiVH_ViewBinding(ProCivPoiAdapter.PoiVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view cannot be cast,
    // and its message names the field.
    target.address = Utils.findRequiredViewAsType(source, R.id.item_prociv_poi_address, "field 'address'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.item_prociv_poi_distance, "field 'distance'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_prociv_poi_name, "field 'name'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_prociv_poi_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProCivPoiAdapter.PoiVH target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address = null;
    target.distance = null;
    target.name = null;
    target.icon = null;
  }
}
