/*
 * Connects HomeGalleryFragment's viewPager field to the pager found by id in a layout, and clears
 * it again on unbind.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.viewpagers.NonSwipeableViewPager;

public class HomeGalleryFragment_ViewBinding implements Unbinder {
  private HomeGalleryFragment target;

  @UiThread
  public HomeGalleryFragment_ViewBinding(HomeGalleryFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a
    // NonSwipeableViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_home_gallery_viewpager, "field 'viewPager'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGalleryFragment target = this.target;
    // Unbinding twice throws, since the target is dropped after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
