/*
 * Abstract base for screens that show the same data as a list page and a map page in a two-page
 * ViewPager, switched by swiping or by a two-button controller whose colors follow the visible
 * page. Subclasses fill the pages through initList, addDecoration and initMap, which forward to
 * the list and map fragments. These must be called after onCreate has bound the views and settled
 * which fragment instances are in use. When initMap gets no markers, the controller is hidden and
 * the list page is shown.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.fragments.ListFragment;
import it.fendanex.mycity.controllers.fragments.MapFragment;
import it.fendanex.mycity.view.viewpagers.FragmentViewPagerAdapter;

import java.util.List;

public abstract class ListMappedActivity extends MyCityActivity {

    @BindView(R.id.toolbar_simple)
    protected Toolbar toolbar;
    @BindView(R.id.activity_list_mapped_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.activity_list_mapped_viewpager)
    ViewPager viewPager;
    @BindView(R.id.activity_list_mapped_controller_global)
    View controller;
    @BindView(R.id.activity_list_mapped_controller_list_icon)
    ImageView controllerListIcon;
    @BindView(R.id.activity_list_mapped_controller_list_label)
    TextView controllerListLabel;
    @BindView(R.id.activity_list_mapped_controller_list_layout)
    LinearLayout controllerListLayout;
    @BindView(R.id.activity_list_mapped_controller_map_icon)
    ImageView controllerMapIcon;
    @BindView(R.id.activity_list_mapped_controller_map_label)
    TextView controllerMapLabel;
    @BindView(R.id.activity_list_mapped_controller_map_layout)
    LinearLayout controllerMapLayout;

    /**
     * Fresh instances from the constructor, replaced in onCreate by any that the fragment manager
     * already holds.
     */
    private ListFragment listFragment;
    private MapFragment mapFragment;

    public ListMappedActivity() {
        listFragment = ListFragment.newInstance();
        mapFragment = MapFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_mapped);
        ButterKnife.bind(this);

        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        // Recreated, the fragment manager gives back the old fragments, and the pager shows those.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListFragment)
                listFragment = (ListFragment) fragment;
            else if (fragment instanceof MapFragment)
                mapFragment = (MapFragment) fragment;
        }

        // Page 0 is the list and page 1 the map; the controller methods and onPageScrolled rely on
        // this order.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), new Fragment[]{listFragment, mapFragment}, null));
        // With only two pages, a limit of 1 keeps the other page loaded as well.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the screen's left edge. Dragging from list to map, it
                // stays 0 and the map button lights only once page 1 fills the screen; dragging
                // back switches to the list as soon as page 0 starts coming in.
                if (position == 0) {
                    selectList();
                    unselectMap();
                } else if (position == 1) {
                    unselectList();
                    selectMap();
                }
            }

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // Sets the initial state to match page 0, before any scroll callback fires.
        selectList();
        unselectMap();
    }

    private void unselectList() {
        // The unselected look is a white icon and a white label.
        controllerListIcon.setColorFilter(Color.WHITE);
        controllerListLabel.setTextColor(Color.WHITE);
        controllerListLayout.setBackgroundResource(R.drawable.controller_map_list_button_leftt_selected);
    }

    private void selectList() {
        // The selected look uses the app's primary color for the icon and the label.
        controllerListIcon.setColorFilter(myCityApplication.PRIMARY_COLOR);
        controllerListLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
        controllerListLayout.setBackgroundResource(R.drawable.controller_map_list_button_left_unselected);
    }

    private void unselectMap() {
        controllerMapIcon.setColorFilter(Color.WHITE);
        controllerMapLabel.setTextColor(Color.WHITE);
        controllerMapLayout.setBackgroundResource(R.drawable.controller_map_list_button_right_selected);
    }

    private void selectMap() {
        controllerMapIcon.setColorFilter(myCityApplication.PRIMARY_COLOR);
        controllerMapLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
        controllerMapLayout.setBackgroundResource(R.drawable.controller_map_list_button_right_unselected);
    }

    /**
     * Takes a View so it fits a click callback; does nothing if the list is already shown, and
     * otherwise scrolls smoothly to page 0.
     */
    public void controllerListSelected(View view) {
        if (viewPager.getCurrentItem() == 0)
            return;
        viewPager.setCurrentItem(0, true);
    }

    /**
     * Same as the list handler, for page 1.
     */
    public void controllerMapSelected(View view) {
        if (viewPager.getCurrentItem() == 1)
            return;
        viewPager.setCurrentItem(1, true);
    }


    /**
     * Both are empty here and do something only where a subclass overrides them.
     */
    protected void showProgress(){}
    protected void showViewPager(){}

    protected void initList(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter){
        listFragment.initRecyclerview(layoutManager, adapter);
    }

    protected void initMap(List<MarkerOptions> markerOptions) {
        // With null or no markers there is nothing to map, so the controller is hidden and the
        // pager moves to the list page.
        if (markerOptions == null || markerOptions.isEmpty()) {
            controller.setVisibility(View.GONE);
            viewPager.setCurrentItem(0, true);
        }else{
            controller.setVisibility(View.VISIBLE);
            // The markers go to whichever map fragment onCreate settled on.
            mapFragment.initMarkers(markerOptions);
        }
    }

    protected void addDecoration(RecyclerView.ItemDecoration itemDecoration) {
        listFragment.addDecoration(itemDecoration);
    }
}
