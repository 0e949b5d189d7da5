/*
 * Binds the view fields of a ListMappedActivity to views in its layout and later clears them,
 * through ButterKnife's Unbinder contract. The constructor looks up each view by id and assigns it
 * straight into the activity's fields, so the root view must already hold every id. unbind then
 * nulls the same fields and drops the target reference, and it may run only once per instance.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class ListMappedActivity_ViewBinding implements Unbinder {
  private ListMappedActivity target;

  public ListMappedActivity_ViewBinding(ListMappedActivity target) {
    // Searches the whole window through its decor view, so this form works only once the activity
    // has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ListMappedActivity_ViewBinding(ListMappedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type, so binding stops at the first layout that lacks one of these ids.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_viewpager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.controllerListIcon = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_list_icon, "field 'controllerListIcon'", ImageView.class);
    target.controllerMapIcon = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_map_icon, "field 'controllerMapIcon'", ImageView.class);
    target.controllerMapLabel = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_map_label, "field 'controllerMapLabel'", TextView.class);
    target.controllerListLabel = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_list_label, "field 'controllerListLabel'", TextView.class);
    target.controllerMapLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_map_layout, "field 'controllerMapLayout'", LinearLayout.class);
    target.controllerListLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_list_layout, "field 'controllerListLayout'", LinearLayout.class);
    // The controller container is kept as a plain View, so no type check is made for it.
    target.controller = Utils.findRequiredView(source, R.id.activity_list_mapped_controller_global, "field 'controller'");
  }

  @Override
  public void unbind() {
    ListMappedActivity target = this.target;
    // A second unbind throws instead of silently doing nothing; the target is cleared before the
    // fields so this object no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.controllerListIcon = null;
    target.controllerMapIcon = null;
    target.controllerMapLabel = null;
    target.controllerListLabel = null;
    target.controllerMapLayout = null;
    target.controllerListLayout = null;
    target.controller = null;
  }
}
