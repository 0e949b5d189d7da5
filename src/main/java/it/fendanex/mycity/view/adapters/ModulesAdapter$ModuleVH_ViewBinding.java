/*
 * Connects a module tile's icon ImageView and label TextView to views found by id in the tile,
 * throwing if either is missing or of another type. unbind clears both fields and the target, and
 * a second call throws because the target is already null.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ModulesAdapter$ModuleVH_ViewBinding implements Unbinder {
  private ModulesAdapter.ModuleVH target;

  public ModulesAdapter$ModuleVH_ViewBinding(ModulesAdapter.ModuleVH target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_module_icon, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_module_label, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ModulesAdapter.ModuleVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
  }
}
