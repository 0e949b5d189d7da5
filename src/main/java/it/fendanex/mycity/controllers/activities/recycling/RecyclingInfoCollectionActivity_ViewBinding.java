/*
 * ButterKnife Unbinder for RecyclingInfoCollectionActivity: the constructor finds the app bar,
 * container and toolbar under a root view and assigns them to the activity's fields, and unbind
 * sets them back to null.
 */
package it.fendanex.mycity.controllers.activities.recycling;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class RecyclingInfoCollectionActivity_ViewBinding implements Unbinder {
  private RecyclingInfoCollectionActivity target;

  public RecyclingInfoCollectionActivity_ViewBinding(RecyclingInfoCollectionActivity target) {
    // The window's decor view is used as root so the views of the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public RecyclingInfoCollectionActivity_ViewBinding(RecyclingInfoCollectionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong view type, and the quoted text
    // names the field in the error.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycling_info_collection_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycling_info_collection_container, "field 'linearLayout'", LinearLayout.class);
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'customToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RecyclingInfoCollectionActivity target = this.target;
    // unbind can succeed only once; later calls throw because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.linearLayout = null;
    target.customToolbar = null;
  }
}
