/*
 * Looks up the nested list, progress bar, icon and label of a WidgetMenuAdapter.MenuVH row by id
 * when ButterKnife binds the holder, and sets those four fields back to null on unbind.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class WidgetMenuAdapter$MenuVH_ViewBinding implements Unbinder {
  private WidgetMenuAdapter.MenuVH target;

  @UiThread
  public WidgetMenuAdapter$MenuVH_ViewBinding(WidgetMenuAdapter.MenuVH target, View source) {
    this.target = target;

    // Each required lookup throws if the row layout has no view with that id, using the given
    // string to name the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.item_menu_first_level_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_menu_first_level_progressbar, "field 'progressBar'", ProgressBar.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.widget_menu_icon, "field 'icon'", ImageView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.widget_menu_label, "field 'label'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetMenuAdapter.MenuVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above and throws.
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.icon = null;
    target.label = null;
  }
}
