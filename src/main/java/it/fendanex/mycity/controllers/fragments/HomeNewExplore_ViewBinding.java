/*
 * Connects HomeNewExplore's list and search field to the views with the matching ids in its
 * layout, and sets them back to null on unbind.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class HomeNewExplore_ViewBinding implements Unbinder {
  private HomeNewExplore target;

  /**
   * Each id is looked up under source and cast to the field's type, and the lookup fails if the
   * view is missing or of another type.
   */
  public HomeNewExplore_ViewBinding(HomeNewExplore target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_explore_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_explore_search_text, "field 'searchText'", EditText.class);
  }

  @Override
  public void unbind() {
    HomeNewExplore target = this.target;
    // Because target is cleared before the fields, a second unbind throws here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchText = null;
  }
}
