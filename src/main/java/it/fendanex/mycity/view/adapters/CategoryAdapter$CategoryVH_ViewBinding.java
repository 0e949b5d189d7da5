/*
 * Wires the icon, category label and icon background frame of a category row into the holder by
 * id, throwing with the quoted field text if a view is missing or of another type. unbind drops
 * the target first and then nulls the three fields, so calling it twice throws.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class CategoryAdapter$CategoryVH_ViewBinding implements Unbinder {
  private CategoryAdapter.CategoryVH target;

  @UiThread
  public CategoryAdapter$CategoryVH_ViewBinding(CategoryAdapter.CategoryVH target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.item_association_icon, "field 'icon'", ImageView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.item_association_category, "field 'category'", TextView.class);
    target.backgroundIcon = Utils.findRequiredViewAsType(source, R.id.item_association_icon_background, "field 'backgroundIcon'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.CategoryVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes a repeated unbind fail at the null
    // check above.
    this.target = null;

    target.icon = null;
    target.category = null;
    target.backgroundIcon = null;
  }
}
