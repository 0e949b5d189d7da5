/*
 * Looks up the image, title and abstract views of a content grid item by id, stores them in a
 * ContentsListAdapter.ContentVH, and clears them again on unbind, which may run only once per
 * binding.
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

public class ContentsListAdapter$ContentVH_ViewBinding implements Unbinder {
  private ContentsListAdapter.ContentVH target;

  @UiThread
  public ContentsListAdapter$ContentVH_ViewBinding(ContentsListAdapter.ContentVH target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, so the holder's fields are never left null after construction.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_content_grid_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_content_grid_title, "field 'title'", TextView.class);
    target.abstractText = Utils.findRequiredViewAsType(source, R.id.item_content_grid_abstract, "field 'abstractText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentsListAdapter.ContentVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.abstractText = null;
  }
}
