/*
 * Wires the icon and title of a menu grid cell into the holder by id; the lookup throws with the
 * quoted field text if a view is absent or mistyped. unbind clears the target, then both fields.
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

public class ContentsGridAdapter$MenuVH_ViewBinding implements Unbinder {
  private ContentsGridAdapter.MenuVH target;

  @UiThread
  public ContentsGridAdapter$MenuVH_ViewBinding(ContentsGridAdapter.MenuVH target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_menu_grid_icon, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_menu_grid_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentsGridAdapter.MenuVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this runs, a second unbind fails at the null check.
    this.target = null;

    target.image = null;
    target.title = null;
  }
}
