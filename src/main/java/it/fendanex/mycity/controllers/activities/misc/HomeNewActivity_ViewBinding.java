/*
 * Binds HomeNewActivity's annotated fields and tab click handlers to views found under a root
 * view, and clears them again on unbind. ButterKnife.bind(activity) builds it through the
 * one-argument constructor, which uses the window's decor view as the root. Each lookup is
 * required: a view that is missing from the layout, or of the wrong class, stops binding with an
 * exception naming the field or method. The four tab layouts are kept in fields so that unbind can
 * remove their listeners.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

public class HomeNewActivity_ViewBinding implements Unbinder {
  private HomeNewActivity target;

  /**
   * Held only so that unbind can detach its click listener.
   */
  private View tab1Layout;

  private View tab2Layout;

  private View tab3Layout;

  private View tab4Layout;

  public HomeNewActivity_ViewBinding(HomeNewActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  public HomeNewActivity_ViewBinding(final HomeNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the description string names the field in that message.
    target.cityLogo = Utils.findRequiredViewAsType(source, R.id.activity_home_new_city_logo, "field 'cityLogo'", ImageView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.activity_home_new_fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.activity_home_new_videoview, "field 'videoView'", TextureVideoView2.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.activity_home_new_imageview, "field 'imageView'", ImageView.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.activity_home_new_fab, "field 'floatingActionButton'", FloatingActionButton.class);
    tab1Layout = Utils.findRequiredView(source, R.id.activity_home_new_tab1_layout, "method 'bottomBarListener'");
    // The debouncing listener drops rapid repeat clicks, then passes the clicked view to
    // bottomBarListener, which switches on its id.
    tab1Layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.bottomBarListener(view);
      }
    });
    tab2Layout = Utils.findRequiredView(source, R.id.activity_home_new_tab2_layout, "method 'bottomBarListener'");
    tab2Layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.bottomBarListener(view);
      }
    });
    tab3Layout = Utils.findRequiredView(source, R.id.activity_home_new_tab3_layout, "method 'bottomBarListener'");
    tab3Layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.bottomBarListener(view);
      }
    });
    tab4Layout = Utils.findRequiredView(source, R.id.activity_home_new_tab4_layout, "method 'bottomBarListener'");
    tab4Layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.bottomBarListener(view);
      }
    });
    // Each list keeps bar order, tab1 to tab4. Since every lookup is required, no entry is null
    // and both lists have four items, as updateBottomNavigationView expects.
    target.icons = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_home_new_tab1_icon, "field 'icons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_home_new_tab2_icon, "field 'icons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_home_new_tab3_icon, "field 'icons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_home_new_tab4_icon, "field 'icons'", ImageView.class));
    target.labels = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.activity_home_new_tab1_text, "field 'labels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_home_new_tab2_text, "field 'labels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_home_new_tab3_text, "field 'labels'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.activity_home_new_tab4_text, "field 'labels'", TextView.class));
  }

  @Override
  public void unbind() {
    HomeNewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above catches any later call.
    this.target = null;

    target.cityLogo = null;
    target.fragmentContainer = null;
    target.videoView = null;
    target.imageView = null;
    target.floatingActionButton = null;
    target.icons = null;
    target.labels = null;

    // Listeners are detached before the fields are dropped, so the views no longer hold callbacks
    // into the activity.
    tab1Layout.setOnClickListener(null);
    tab1Layout = null;
    tab2Layout.setOnClickListener(null);
    tab2Layout = null;
    tab3Layout.setOnClickListener(null);
    tab3Layout = null;
    tab4Layout.setOnClickListener(null);
    tab4Layout = null;
  }
}
