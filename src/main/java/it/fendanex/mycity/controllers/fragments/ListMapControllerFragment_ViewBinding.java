/*
 * Connects ListMapControllerFragment's annotated view fields to the inflated layout and clears
 * them again later. The constructor looks up each id in the source view and assigns the result to
 * the target, throwing if a view is absent or has the wrong type. unbind sets the same fields to
 * null so the fragment holds no views afterwards.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ListMapControllerFragment_ViewBinding implements Unbinder {
  private ListMapControllerFragment target;

  public ListMapControllerFragment_ViewBinding(ListMapControllerFragment target, View source) {
    this.target = target;

    // Each lookup carries the field name in its message, so a missing id points to the field that
    // needed it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_viewpager, "field 'viewPager'", ViewPager.class);
    target.controllerListIcon = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_list_icon, "field 'controllerListIcon'", ImageView.class);
    target.controllerMapIcon = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_map_icon, "field 'controllerMapIcon'", ImageView.class);
    target.controllerMapLabel = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_map_label, "field 'controllerMapLabel'", TextView.class);
    target.controllerListLabel = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_list_label, "field 'controllerListLabel'", TextView.class);
    target.controllerMapLayout = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_map_layout, "field 'controllerMapLayout'", LinearLayout.class);
    target.controllerListLayout = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_list_layout, "field 'controllerListLayout'", LinearLayout.class);
    // Typed only as View, so no type check applies to this one.
    target.controller = Utils.findRequiredView(source, R.id.fragment_list_mapped_controller_controller_global, "field 'controller'");
  }

  @Override
  public void unbind() {
    ListMapControllerFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.controllerListIcon = null;
    target.controllerMapIcon = null;
    target.controllerMapLabel = null;
    target.controllerListLabel = null;
    target.controllerMapLayout = null;
    target.controllerListLayout = null;
    target.controller = null;
  }
}
