/*
 * Connects a HomeActivity to the eleven views of its layout through ButterKnife, writing each into
 * a package-visible field, and clears them again on unbind. Either constructor must run after the
 * content view is set. Every lookup is required and fails when its id is not found or when the
 * view has another type.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private HomeActivity target;

  /**
   * Uses the window's decor view as the search root, which covers the whole activity hierarchy.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_home_viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_tablelayout, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_collapsingtoolbarlayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.activity_home_city_logo, "field 'logo'", ImageView.class);
    target.cityHeader = Utils.findRequiredViewAsType(source, R.id.activity_home_city_header, "field 'cityHeader'", TextView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.activity_home_city_name, "field 'cityName'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_appbar, "field 'appBarLayout'", AppBarLayout.class);
    // divider is looked up without a type check, so any View with this id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.activity_home_tab_divider, "field 'divider'");
    // This id must be present in the home window's view tree, or binding fails here.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.activity_welcome_videoview, "field 'videoView'", TextureVideoView2.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's fields no longer hold the views, so later access reads null.
    target.viewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.coordinatorLayout = null;
    target.collapsingToolbarLayout = null;
    target.logo = null;
    target.cityHeader = null;
    target.cityName = null;
    target.appBarLayout = null;
    target.divider = null;
    target.videoView = null;
  }
}
