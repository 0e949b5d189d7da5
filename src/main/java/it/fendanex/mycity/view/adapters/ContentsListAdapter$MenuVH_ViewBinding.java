/*
 * Fills a ContentsListAdapter.MenuVH with the icon and title views of a menu grid item, found by
 * id, and empties those fields again on unbind.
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

public class ContentsListAdapter$MenuVH_ViewBinding implements Unbinder {
  private ContentsListAdapter.MenuVH target;

  @UiThread
  public ContentsListAdapter$MenuVH_ViewBinding(ContentsListAdapter.MenuVH target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_menu_grid_icon, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_menu_grid_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentsListAdapter.MenuVH target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
  }
}
