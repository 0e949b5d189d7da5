/*
 * Resolves the title TextView and icon ImageView of a recycling type row into an InfoVH and clears
 * them on unbind. Lookup throws if an id is missing or mistyped. A second unbind throws
 * IllegalStateException because target is already null.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class RecyclingTypeAdapter$InfoVH_ViewBinding implements Unbinder {
  private RecyclingTypeAdapter.InfoVH target;

  public RecyclingTypeAdapter$InfoVH_ViewBinding(RecyclingTypeAdapter.InfoVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_recycling_type_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_recycling_type_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecyclingTypeAdapter.InfoVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
  }
}
