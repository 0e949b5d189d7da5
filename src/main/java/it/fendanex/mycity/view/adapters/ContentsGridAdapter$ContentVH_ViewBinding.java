/*
 * Wires the image, title and summary views of a content grid cell into the holder by id, throwing
 * with the quoted field text if one is missing or of another type. unbind releases the target
 * before nulling its fields, so a repeated call throws.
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

public class ContentsGridAdapter$ContentVH_ViewBinding implements Unbinder {
  private ContentsGridAdapter.ContentVH target;

  @UiThread
  public ContentsGridAdapter$ContentVH_ViewBinding(ContentsGridAdapter.ContentVH target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_content_grid_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_content_grid_title, "field 'title'", TextView.class);
    target.abstractText = Utils.findRequiredViewAsType(source, R.id.item_content_grid_abstract, "field 'abstractText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentsGridAdapter.ContentVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first means the null check above rejects every later unbind.
    this.target = null;

    target.image = null;
    target.title = null;
    target.abstractText = null;
  }
}
