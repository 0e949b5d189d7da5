/*
 * Wires the image field of a ReportImagePickedAdapter.MediaVH holder to the ImageView with the
 * media-image id in the inflated item, and nulls it on unbind.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ReportImagePickedAdapter$MediaVH_ViewBinding implements Unbinder {
  private ReportImagePickedAdapter.MediaVH target;

  @UiThread
  public ReportImagePickedAdapter$MediaVH_ViewBinding(ReportImagePickedAdapter.MediaVH target,
      View source) {
    this.target = target;

    // Binding stops with an exception if the id is absent or the view is not an ImageView; the
    // quoted field name appears in that message.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_media_image_imageview, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportImagePickedAdapter.MediaVH target = this.target;
    // The target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
