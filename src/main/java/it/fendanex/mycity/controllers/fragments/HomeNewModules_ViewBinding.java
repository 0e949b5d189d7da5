/*
 * Fills HomeNewModules' recyclerView from the inflated module layout and empties it again. The
 * binding owns the fragment reference between construction and unbind. unbind nulls both the field
 * and that reference, so the view is no longer held after the fragment's view is torn down.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

/**
 * Binds the module list of HomeNewModules. A missing id or a view that is not a RecyclerView
 * throws during construction.
 */
public class HomeNewModules_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private HomeNewModules target;

  public HomeNewModules_ViewBinding(HomeNewModules target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_modules_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeNewModules target = this.target;
    // Unbinding works once. A second call throws instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
