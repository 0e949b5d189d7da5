/*
 * Fills a WidgetMenuAdapter.ContentVH's image and title fields from the row view by id when
 * ButterKnife binds the holder, and sets them back to null on unbind.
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

public class WidgetMenuAdapter$ContentVH_ViewBinding implements Unbinder {
  private WidgetMenuAdapter.ContentVH target;

  @UiThread
  public WidgetMenuAdapter$ContentVH_ViewBinding(WidgetMenuAdapter.ContentVH target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised if the layout has no view with this
    // id.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_content_home_image, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_content_home_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetMenuAdapter.ContentVH target = this.target;
    // Unbind works only once: after the first call target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
  }
}
