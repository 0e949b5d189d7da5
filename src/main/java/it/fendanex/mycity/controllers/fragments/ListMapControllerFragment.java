/*
 * Switches between a list page and a map page inside a ViewPager, with a two-button toggle whose
 * colours follow the visible page. The child ListFragment and MapFragment are created along with
 * this fragment, so initList and initMap can pass data on before the children's views exist, and
 * the children hold it until they inflate. onCreateView binds the views and takes the application
 * from the hosting activity, which onViewCreated and the colour helpers then rely on. Page 0 is
 * the list and page 1 the map throughout.
 */
package it.fendanex.mycity.controllers.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.MarkerOptions;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.view.viewpagers.FragmentViewPagerAdapter;

import java.util.List;

public class ListMapControllerFragment extends Fragment {

    @BindView(R.id.fragment_list_mapped_controller_viewpager)
    ViewPager viewPager;

    @BindView(R.id.fragment_list_mapped_controller_controller_list_icon)
    ImageView controllerListIcon;

    @BindView(R.id.fragment_list_mapped_controller_controller_map_icon)
    ImageView controllerMapIcon;

    @BindView(R.id.fragment_list_mapped_controller_controller_map_label)
    TextView controllerMapLabel;

    @BindView(R.id.fragment_list_mapped_controller_controller_list_label)
    TextView controllerListLabel;

    @BindView(R.id.fragment_list_mapped_controller_controller_map_layout)
    LinearLayout controllerMapLayout;

    @BindView(R.id.fragment_list_mapped_controller_controller_list_layout)
    LinearLayout controllerListLayout;

    @BindView(R.id.fragment_list_mapped_controller_controller_global)
    View controller;

    /**
     * Set in onCreateView by casting the host, so the hosting activity must be a MyCityActivity.
     */
    private MyCityActivity myCityActivity;
    private MyCityApplication myCityApplication;

    /**
     * Built eagerly so that data can reach them before the pager adds them.
     */
    private ListFragment listFragment = ListFragment.newInstance();

    private MapFragment mapFragment = MapFragment.newInstance();

    public static ListMapControllerFragment newInstance() {
        return new ListMapControllerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_list_map_controller, null);
        myCityActivity = (MyCityActivity) getActivity();
        // Read before onViewCreated runs, because selectList there uses its PRIMARY_COLOR.
        myCityApplication = myCityActivity.myCityApplication;
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Initing UI
        viewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), new Fragment[]{listFragment, mapFragment}, null));
        // With only two pages, one page on each side keeps both attached while the user switches.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page. While dragging from list to map it stays
                // 0 until the map page fully settles, and only then does the toggle flip.
                if (position == 0) {
                    selectList();
                    unselectMap();
                } else if (position == 1) {
                    unselectList();
                    selectMap();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        controllerListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerListSelected(v);
            }
        });
        controllerMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerMapSelected(v);
            }
        });

        // The initial toggle state matches the pager's first page, the list.
        selectList();
        unselectMap();
    }

    protected void showProgress() {
    }

    protected void showViewPager() {
    }

    private void unselectList() {
        // Opaque white marks the unselected state. The selected state uses the
        // application's PRIMARY_COLOR.
        controllerListIcon.setColorFilter(Color.WHITE);
        controllerListLabel.setTextColor(Color.WHITE);
        controllerListLayout.setBackgroundResource(R.drawable.controller_map_list_button_leftt_selected);
    }

    private void selectList() {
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
     * Returns early when the list is already showing. Otherwise it scrolls smoothly, and the page
     * listener recolours the toggle.
     */
    public void controllerListSelected(View v) {
        if (viewPager.getCurrentItem() == 0) {
            return;
        }
        viewPager.setCurrentItem(0, true);
    }

    /**
     * Same as the list case, for page 1.
     */
    public void controllerMapSelected(View v) {
        if (viewPager.getCurrentItem() == 1) {
            return;
        }
        viewPager.setCurrentItem(1, true);
    }

    /**
     * Passed straight to the child, which applies it now or keeps it until its view exists.
     */
    public void initList(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        listFragment.initRecyclerview(layoutManager, adapter);
    }

    /**
     * A null or empty list hides the toggle and moves back to the list page, so the map cannot be
     * reached with nothing on it. For example, an empty list gives GONE and page 0. Otherwise the
     * toggle is shown and the markers go to the map fragment, which places them only once.
     */
    public void initMap(List<MarkerOptions> markerOptions) {
        if (markerOptions != null && !markerOptions.isEmpty()) {
            controller.setVisibility(View.VISIBLE);
            mapFragment.initMarkers(markerOptions);
        } else {
            controller.setVisibility(View.GONE);
            viewPager.setCurrentItem(0, true);
        }
    }

    protected void addDecoration(RecyclerView.ItemDecoration decoration) {
        listFragment.addDecoration(decoration);
    }
}
