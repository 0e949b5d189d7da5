/*
 * Attaches a recycling station row's name TextView and description WebView to a StationVH and
 * detaches them later. The constructor fails if either id is missing under source or has another
 * type. unbind nulls both fields and throws on a second call.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class RecyclingStationsAdapter$StationVH_ViewBinding implements Unbinder {
  private RecyclingStationsAdapter.StationVH target;

  public RecyclingStationsAdapter$StationVH_ViewBinding(RecyclingStationsAdapter.StationVH target,
      View source) {
    this.target = target;

    // The description is resolved as a WebView because the adapter loads an HTML page into it.
    target.description = Utils.findRequiredViewAsType(source, R.id.item_recycling_station_description, "field 'description'", WebView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_recycling_station_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclingStationsAdapter.StationVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.name = null;
  }
}
