/*
 * Builds the home screen for the current city. After inflating and binding the layout, it sets up
 * a collapsing app bar whose scroll position switches between a large logo-and-name header and a
 * compact toolbar title. It fills the header from myCityApplication.city and wires a three-tab
 * pager with custom tab views. The scroll callback keeps its state in maxScrollSize and
 * isAvatarShown. When the launching intent carries a DEEPLINK extra, the screen is built first and
 * then the resolved activity is started.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.view.viewpagers.HomeViewPagerAdapter;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

public class HomeActivity extends MyCityActivity {
    /**
     * Collapse percentage at or above which the header views shrink away and the toolbar title is
     * revealed; below it, the header comes back.
     */
    private static final int PERCENTAGE_TO_ANIMATE_AVATAR = 40;

    private String[] titles;
    private Fragment fragments[];
    /**
     * Total scroll range of the app bar, read on the first offset callback and reused after that;
     * 0 means it has not been read yet.
     */
    private int maxScrollSize;
    /**
     * Records which header state is showing, so the animations run only when the percentage
     * crosses the threshold and not on every scroll event. It starts true because the app bar
     * starts expanded.
     */
    private boolean isAvatarShown = true;

    @BindView(R.id.activity_home_coordinatorlayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.activity_home_viewpager)
    ViewPager viewPager;
    @BindView(R.id.activity_home_tablelayout)
    TabLayout tabLayout;
    @BindView(R.id.toolbar_simple)
    Toolbar toolbar;
    @BindView(R.id.activity_home_collapsingtoolbarlayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.activity_home_city_logo)
    ImageView logo;
    @BindView(R.id.activity_home_city_header)
    TextView cityHeader;
    @BindView(R.id.activity_home_city_name)
    TextView cityName;
    @BindView(R.id.activity_home_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.activity_home_tab_divider)
    View divider;
    @BindView(R.id.activity_welcome_videoview)
    TextureVideoView2 videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView, because binding looks up views in the layout that was just
        // set.
        ButterKnife.bind(this);
        super.initHamburgerToolbar(toolbar, myCityApplication.city.name.toUpperCase());
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                // Read here, lazily, because the range is known only once the app bar has been
                // laid out.
                if (maxScrollSize == 0)
                    maxScrollSize = appBarLayout.getTotalScrollRange();
                // verticalOffset is zero or negative as the bar collapses, and integer division
                // truncates. With a range of 500, an offset of -200 gives 40 and hides the header,
                // while -199 gives 39 and keeps it.
                int currentScrollPercentage = (Math.abs(verticalOffset)) * 100
                        / maxScrollSize;
                if (currentScrollPercentage >= PERCENTAGE_TO_ANIMATE_AVATAR) {
                    if (isAvatarShown) {
                        isAvatarShown = false;
                        logo.animate().scaleY(0).scaleX(0).setDuration(200).start();
                        // The hide path uses a 200 ms duration; the show path below keeps the
                        // default animation duration.
                        showWithCircularRevealTitle(toolbar);
                        cityHeader.animate().scaleY(0).scaleX(0).setDuration(200).start();
                        cityName.animate().scaleY(0).scaleX(0).setDuration(200).start();
                        divider.animate().scaleY(0).scaleX(0).setDuration(200).start();
                    }
                }

                if (currentScrollPercentage < PERCENTAGE_TO_ANIMATE_AVATAR) {
                    if (!isAvatarShown) {
                        isAvatarShown = true;
                        logo.animate().scaleY(1).scaleX(1).start();
                        cityHeader.animate().scaleY(1).scaleX(1).start();
                        cityName.animate().scaleY(1).scaleX(1).start();
                        divider.animate().scaleY(1).scaleX(1).start();
                        hideWithCircularRevealTitle(toolbar);
                    }
                }
        });
        // The toolbar title starts hidden because the app bar starts expanded, which matches
        // isAvatarShown being true.
        hideImmediately(toolbar);

        cityHeader.setText(myCityApplication.city.name_prefix);
        cityName.setText(myCityApplication.city.name);

        coordinatorLayout.setBackground(myCityApplication.createGradientDrawable());

        // Without a non-empty logo URL, the logo keeps whatever the layout gives it.
        if (myCityApplication.city.app_logo_url != null && !myCityApplication.city.app_logo_url.isEmpty())
            Picasso.get().load(myCityApplication.city.app_logo_url).into(logo);

        setupTableLayout();

        // The deep link is resolved and started only after the whole home screen has been set up.
        if (getIntent().getExtras() != null)
            if (getIntent().getExtras().containsKey("DEEPLINK")){
                Intent intent = ModulesManager.resolveDeepLink(getIntent().getExtras().getString("DEEPLINK"), this);
                startActivity(intent);
            }
    }

    private void setupTableLayout() {
        // The adapter must be set before setupWithViewPager so the tab layout creates one tab per
        // adapter page. The code below needs at least three pages, because getTabAt returns null
        // for a missing position.
        viewPager.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to two pages on each side of the current one, so with three tabs no page is
        // destroyed when switching.
        viewPager.setOffscreenPageLimit(2);

        // Each tab reuses the same item layout with its own icon and text. It is inflated without
        // a parent and attached through setCustomView.
        View vTabMenus = LayoutInflater.from(this).inflate(R.layout.item_tablelayout, null);
        ImageView ivTabMenusIcon = vTabMenus.findViewById(R.id.item_tablayout_icon);
        TextView tvTabMenusText = vTabMenus.findViewById(R.id.item_tablayout_text);
        ivTabMenusIcon.setImageResource(R.drawable.ic_tab_home_territorio);
        tvTabMenusText.setText(R.string.tab_menus);
        tabLayout.getTabAt(0).setCustomView(vTabMenus);


        View vTabFeeds = LayoutInflater.from(this).inflate(R.layout.item_tablelayout, null);
        ImageView ivTabFeedsIcon = vTabFeeds.findViewById(R.id.item_tablayout_icon);
        TextView tvTabFeedsText = vTabFeeds.findViewById(R.id.item_tablayout_text);
        ivTabFeedsIcon.setImageResource(R.drawable.ic_tab_home_diario);
        tvTabFeedsText.setText(R.string.tab_feeds);
        // Tabs 1 and 2 start in the unselected look (80% size, 40% opacity), the same look
        // onTabUnselected animates to. Tab 0 stays at full size as the initially selected tab.
        ivTabFeedsIcon.setScaleX(0.8f);
        ivTabFeedsIcon.setScaleY(0.8f);
        ivTabFeedsIcon.setAlpha(0.4f);
        tvTabFeedsText.setScaleX(0.8f);
        tvTabFeedsText.setScaleY(0.8f);
        tvTabFeedsText.setAlpha(0.4f);
        tabLayout.getTabAt(1).setCustomView(vTabFeeds);


        View vTabGallery = LayoutInflater.from(this).inflate(R.layout.item_tablelayout, null);
        ImageView ivTabGalleryIcon = vTabGallery.findViewById(R.id.item_tablayout_icon);
        TextView tvTabGalleryText = vTabGallery.findViewById(R.id.item_tablayout_text);
        ivTabGalleryIcon.setImageResource(R.drawable.ic_tab_home_gallery);
        tvTabGalleryText.setText(R.string.tab_gallery);
        ivTabGalleryIcon.setScaleX(0.8f);
        ivTabGalleryIcon.setScaleY(0.8f);
        ivTabGalleryIcon.setAlpha(0.4f);
        tvTabGalleryText.setScaleX(0.8f);
        tvTabGalleryText.setScaleY(0.8f);
        tvTabGalleryText.setAlpha(0.4f);
        tabLayout.getTabAt(2).setCustomView(vTabGallery);


        tabLayout.invalidate();


        // Selection changes animate a tab's custom view between the two looks. The icon and text
        // are read back from tab.getCustomView(), so every tab must have a custom view set above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ImageView ivIcon = tab.getCustomView().findViewById(R.id.item_tablayout_icon);
                TextView tvText = tab.getCustomView().findViewById(R.id.item_tablayout_text);
                ivIcon.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
                tvText.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView ivIcon = tab.getCustomView().findViewById(R.id.item_tablayout_icon);
                TextView tvText = tab.getCustomView().findViewById(R.id.item_tablayout_text);
                ivIcon.animate().scaleX(0.8f).scaleY(0.8f).alpha(0.4f).start();
                tvText.animate().scaleX(0.8f).scaleY(0.8f).alpha(0.4f).start();
            }

            // Reselecting the current tab changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
