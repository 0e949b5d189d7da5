/*
 * Base screen that shows a set of fragments as swipeable pages under a tab strip, with each tab
 * drawn from a custom icon-and-label view. onCreate inflates the shared layout and binds the
 * fields. A subclass must then call init with matching arrays, which wires the adapter, builds the
 * tab views and installs a listener that grows and fades tabs as the selection moves. The selected
 * tab shows at full scale and opacity, and the others at 80% scale and 40% opacity.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.viewpagers.FragmentViewPagerAdapter;

public abstract class ListTabbedActivity extends MyCityActivity {
  @BindView(R.id.mycity_viewpager)
  protected ViewPager viewPager;

  @BindView(R.id.mycity_tablayout)
  protected TabLayout tabLayout;

  @BindView(R.id.activity_list_tabbed_appbar)
  protected AppBarLayout appBarLayout;

  @BindView(R.id.toolbar_simple)
  protected Toolbar customToolbar;

  @BindView(R.id.item_appbar_decoration_layout)
  protected LinearLayout appbarDecoration;

  @BindView(R.id.item_appbar_decoration_label)
  protected TextView appbarLabel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_list_tabbed);

    // Binding must follow setContentView because the annotated fields are looked up in the
    // inflated layout.
    ButterKnife.bind(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    customToolbar.requestLayout();
  }

  public void init(final Fragment[] tabFragments, final String[] tabTitles, final int[] tabIcons) {
    final FragmentViewPagerAdapter fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), tabFragments, null);

    viewPager.setAdapter(fragmentViewPagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // The limit counts pages kept on each side of the current one, so using the tab count keeps
    // every page alive; with 3 tabs and a limit of 3, no fragment is torn down while swiping.
    viewPager.setOffscreenPageLimit(tabTitles.length);

    // The check runs after the adapter is set, so a mismatch throws with the pager already filled
    // but no custom tab views built.
    if (tabTitles.length != tabIcons.length) {
      throw new RuntimeException("Titles and icons must have the same length");
    }

    for (int i = 0; i < tabTitles.length; i++) {
      final View tabView = LayoutInflater.from(this).inflate(R.layout.item_tablelayout, null);
      final ImageView icon = tabView.findViewById(R.id.item_tablayout_icon);
      final TextView textView = tabView.findViewById(R.id.item_tablayout_text);

      icon.setImageResource(tabIcons[i]);
      textView.setText(tabTitles[i]);

      // Tab 0 starts selected, so only the later tabs begin in the shrunken, faded state that
      // onTabUnselected also animates to.
      if (i > 0) {
        icon.setScaleX(0.8f);
        icon.setScaleY(0.8f);
        icon.setAlpha(0.4f);
        textView.setScaleX(0.8f);
        textView.setScaleY(0.8f);
        textView.setAlpha(0.4f);
      }

      // getTabAt relies on setupWithViewPager having made one tab per adapter page, so
      // tabFragments needs at least as many entries as tabTitles.
      tabLayout.getTabAt(i).setCustomView(tabView);
    }

    tabLayout.invalidate();
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        final ImageView icon = tab.getCustomView().findViewById(R.id.item_tablayout_icon);
        final TextView textView = tab.getCustomView().findViewById(R.id.item_tablayout_text);

        icon.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start();
        textView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        final ImageView icon = tab.getCustomView().findViewById(R.id.item_tablayout_icon);
        final TextView textView = tab.getCustomView().findViewById(R.id.item_tablayout_text);

        icon.animate().scaleX(0.8f).scaleY(0.8f).alpha(0.4f).start();
        textView.animate().scaleX(0.8f).scaleY(0.8f).alpha(0.4f).start();
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    // Puts the indicator on the first tab and marks it selected, which matches the full-size look
    // given to tab 0 above.
    tabLayout.setScrollPosition(0, 0.0f, true);
  }
}
