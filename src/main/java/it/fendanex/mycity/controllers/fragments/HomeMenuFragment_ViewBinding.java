/*
 * Connects HomeMenuFragment's two view fields to the views with the matching ids in its inflated
 * layout, and sets them back to null on unbind.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class HomeMenuFragment_ViewBinding implements Unbinder {
  private HomeMenuFragment target;

  /**
   * Each id is looked up under source and cast to the field's type, and the lookup fails if the
   * view is missing or of another type.
   */
  public HomeMenuFragment_ViewBinding(HomeMenuFragment target, View source) {
    this.target = target;

    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_menu_layout, "field 'menuLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_home_menu_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeMenuFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuLayout = null;
    target.viewPager = null;
  }
}
