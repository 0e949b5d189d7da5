/*
 * Binds and releases the six view fields of a ListTabbedActivity for ButterKnife. The constructor
 * fills each protected field by id from the given root view, and unbind sets them back to null
 * once and drops the activity reference.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import it.fendanex.mycity.R;

public class ListTabbedActivity_ViewBinding implements Unbinder {
  private ListTabbedActivity target;

  public ListTabbedActivity_ViewBinding(ListTabbedActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ListTabbedActivity_ViewBinding(ListTabbedActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched type throws here, before the later fields are filled.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mycity_viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.mycity_tablayout, "field 'tabLayout'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_tabbed_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'customToolbar'", Toolbar.class);
    target.appbarDecoration = Utils.findRequiredViewAsType(source, R.id.item_appbar_decoration_layout, "field 'appbarDecoration'", LinearLayout.class);
    target.appbarLabel = Utils.findRequiredViewAsType(source, R.id.item_appbar_decoration_label, "field 'appbarLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ListTabbedActivity target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.appBarLayout = null;
    target.customToolbar = null;
    target.appbarDecoration = null;
    target.appbarLabel = null;
  }
}
