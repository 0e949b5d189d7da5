/*
 * Finds the image and title views of a child menu row by id and stores them in a
 * WidgetMenuChildAdapter.ContentVH, then clears those fields on unbind. ButterKnife.bind on the
 * holder runs this constructor.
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

public class WidgetMenuChildAdapter$ContentVH_ViewBinding implements Unbinder {
  private WidgetMenuChildAdapter.ContentVH target;

  @UiThread
  public WidgetMenuChildAdapter$ContentVH_ViewBinding(WidgetMenuChildAdapter.ContentVH target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the layout lacks that id.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_content_home_second_level_image, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_content_home_second_level_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetMenuChildAdapter.ContentVH target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
  }
}
