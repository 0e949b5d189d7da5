/*
 * Shows a city's home screen: a pager of highlights above a vertical list of menu entries, both
 * fetched from the API for the city held by the application. After the view is created it waits
 * 500 ms and requests the highlights. Only once those are accepted does it wait another 100 ms and
 * request the menu entries, so the menu never loads before the highlights. Each callback stores
 * its list in a field and rebuilds its part of the screen, while a failed request only prints the
 * stack trace and leaves the screen as it was.
 */
package it.fendanex.mycity.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.viewpagers.HightlightsViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeMenuFragment extends Fragment {

    private MyCityActivity myCityActivity;
    private City city;
    /**
     * Menu entries last received; this starts empty in onCreateView and is replaced whole by each
     * accepted menu response.
     */
    private List<Info> menus;
    /**
     * Highlights last received; this stays null until the highlights callback assigns it, and
     * buildHightlights runs only after that assignment.
     */
    private List<Info> hightlights;

    @BindView(R.id.fragment_home_menu_layout) LinearLayout menuLayout;
    @BindView(R.id.fragment_home_menu_viewpager) ViewPager viewPager;

    public static HomeMenuFragment newInstance() {
        return new HomeMenuFragment();
    }

    /**
     * Handles the menu request chained from the highlights callback; a response rejected by
     * APIUtils.checkAPIResponse leaves the current rows in place.
     */
    private Callback<APIResponse<List<Info>>> menuCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if(APIUtils.checkAPIResponse(myCityActivity, call, this, response)) {
                menus = response.body().getData();
                buildMenu();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            t.printStackTrace();
        }
    };

    /**
     * Handles the highlights request; on an accepted response it sets up the pager first and only
     * then schedules the menu request, which is what fixes the order of the two loads.
     */
    private Callback<APIResponse<List<Info>>> hightlightsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if(APIUtils.checkAPIResponse(myCityActivity, call, this, response)) {
                hightlights = response.body().getData();
                buildHightlights();
                // Posting on menuLayout sends the menu request 100 ms later through the view's
                // message queue, on the UI thread.
                menuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myCityActivity.myCityApplication.api.menus(city.id).enqueue(menuCallback);
                    }
                }, 100);
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            t.printStackTrace();
        }
    };

    public HomeMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Binds the views and reads the hosting activity and the application's current city; the casts
     * require the host to be a MyCityActivity and the application a MyCityApplication.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_home_menus, container, false);
        ButterKnife.bind(this, rootView);
        myCityActivity = (MyCityActivity) getActivity();
        city =  ((MyCityApplication) myCityActivity.getApplication()).city;
        menus = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The highlights request goes out 500 ms after the view is created, posted on the pager so
        // it runs on the UI thread.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                myCityActivity.myCityApplication.api.highlights(city.id).enqueue(hightlightsCallback);
            }
        }, 500);
    }

    /**
     * Rebuilds the list from scratch: old rows are removed, then one item_menu_list row is
     * inflated per entry, in list order. An icon URL takes precedence over an image URL, and with
     * neither, both views keep the visibility set in the layout. Tapping a row hands its entry to
     * ModulesManager.actionOnInfoSelected.
     */
    private void buildMenu() {
        if(menuLayout.getChildCount() > 0) menuLayout.removeAllViews();
        for (Info m : menus) {
            // Inflating with attachToRoot false gives the row menuLayout's layout params without
            // attaching it; addView below does the attaching.
            View v = LayoutInflater.from(myCityActivity).inflate(R.layout.item_menu_list, menuLayout, false);
            ImageView icon = v.findViewById(R.id.item_menu_list_icon);
            ImageView background = v.findViewById(R.id.item_menu_list_image);
            TextView text = v.findViewById(R.id.item_menu_list_title);
            text.setText(m.title);

            if(m.icon_url != null && !m.icon_url.isEmpty()) {
                icon.setVisibility(View.VISIBLE);
                background.setVisibility(View.GONE);
                Picasso.get().load(m.icon_url).into(icon);
            } else if(m.image_url != null && !m.image_url.isEmpty()){
                icon.setVisibility(View.GONE);
                background.setVisibility(View.VISIBLE);
                Picasso.get().load(m.image_url).into(background);
            }

            // An entry with no icon goes to Picasso as null, which leaves the icon empty instead of
            // throwing.
            Picasso.get().load(m.icon_url == null || m.icon_url.isEmpty() ? null : m.icon_url).into(icon);
            v.setOnClickListener(view ->  ModulesManager.actionOnInfoSelected(myCityActivity, m));
            menuLayout.addView(v);
        }
    }

    /**
     * Sets the pager adapter and sizes the pager to fit its first page; an empty list hides the
     * pager instead.
     */
    private void buildHightlights() {
        if(hightlights.size() > 0) {
            viewPager.setAdapter(new HightlightsViewPagerAdapter(myCityActivity, hightlights));
            int widthSpec = View.MeasureSpec.makeMeasureSpec(viewPager.getHeight(),
                    View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.UNSPECIFIED;

            // The first page is instantiated and measured with an unspecified height, so its
            // measured height can become the pager's fixed height.
            View view = (View) viewPager.getAdapter().instantiateItem(viewPager, 0);
            view.measure(widthSpec, heightSpec);
            int height = view.getMeasuredHeight();
            viewPager.getLayoutParams().height = height;
            viewPager.setClipToPadding(false);

            // Side padding so neighbouring pages peek in around a 200dp-wide centre page
            int paddingPixel = (Utils.getScreenSizePx(myCityActivity)[0] - Utils.dpToPx(myCityActivity, 200)) / 2;
            // For example, a 1080 px wide screen on which 200dp is 600 px gives (1080 - 600) / 2 =
            // 240 px on each side.
            viewPager.setPadding(paddingPixel, 0, paddingPixel, 0);
            // Keeping up to five pages alive on each side keeps the peeking neighbours laid out
            // while swiping.
            viewPager.setOffscreenPageLimit(5);
        } else viewPager.setVisibility(View.GONE);
    }
}
