/*
 * Shows civil-protection content for the current city in two tabs: a list of pages together with
 * the emergency plan, and POIs shown both as a list and as map markers. Three requests start
 * together in onCreate and may answer in any order, so a flag per request records which replies
 * are still pending. The first tab is built only after both the pages and the plan have arrived,
 * while the POI tab is built as soon as its own reply comes in. Selecting a page or the plan opens
 * ProCivDetailActivity, and selecting a POI focuses it on the map fragment.
 */
package it.fendanex.mycity.controllers.activities.prociv;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.ListTabbedActivity;
import it.fendanex.mycity.controllers.fragments.ListFragment;
import it.fendanex.mycity.controllers.fragments.MapListFragment;
import it.fendanex.mycity.model.EmergencyPlan;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Poi;
import it.fendanex.mycity.view.adapters.ProCivPagesAdapter;
import it.fendanex.mycity.view.adapters.ProCivPoiAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProCivCollectionActivity extends ListTabbedActivity implements ProCivPoiAdapter.OnPoiSelectedListener, ProCivPagesAdapter.OnPageSelectedListener, ProCivPagesAdapter.OnEmergencyPlanSelectedListener {

    /**
     * These start empty and are replaced whole by the API data, never appended to.
     */
    List<Poi> poiList = new ArrayList<>();
    List<Info> pages = new ArrayList<>();
    EmergencyPlan emergencyPlan;

    /**
     * Index 0 must be a ListFragment and index 1 a MapListFragment, because the build methods and
     * onPoiSelected cast by position.
     */
    private Fragment[] fragments = new Fragment[]{ListFragment.newInstance(), MapListFragment.newInstance()};
    private int[] icons = new int[]{R.drawable.ic_tab_prociv_info, R.drawable.ic_tab_prociv_map};
    private String[] titles;

    private boolean isPoiDownloading;
    private boolean isEmergencyPlanDownloading;
    private boolean isPagesDownloading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODULE")) {
            Info module = (Info) getIntent().getExtras().getSerializable("MODULE");
            initBackToolbar(customToolbar, module.app_name);
        }
        else initBackToolbar(customToolbar, getString(R.string.toolbar_title_prociv));

        titles = new String[]{getString(R.string.tab_info), getString(R.string.tab_areas)};

        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        super.init(fragments, titles, icons);

        // All flags are raised before any request is enqueued, so whichever reply comes first
        // still sees the others as pending.
        isPoiDownloading = true;
        isEmergencyPlanDownloading = true;
        isPagesDownloading = true;

        myCityApplication.api.procivEmergencyPlan(myCityApplication.city.id).enqueue(emergencyPlanCallback);
        myCityApplication.api.procivPages(myCityApplication.city.id).enqueue(pagesCallback);
        myCityApplication.api.procivPois(myCityApplication.city.id).enqueue(poisCallback);
    }

    Callback<APIResponse<List<Info>>> pagesCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (APIUtils.checkAPIResponse(ProCivCollectionActivity.this, call, this, response)) {
                // The flag is cleared before buildPagesLayout so that, if the plan has already
                // arrived, this call is the one that builds the tab.
                isPagesDownloading = false;
                pages = response.body().getData();
                buildPagesLayout();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
        }
    };

    Callback<APIResponse<List<Poi>>> poisCallback = new Callback<APIResponse<List<Poi>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Poi>>> call, Response<APIResponse<List<Poi>>> response) {
            if (APIUtils.checkAPIResponse(ProCivCollectionActivity.this, call, this, response)) {
                poiList = response.body().getData();
                isPoiDownloading = false;
                buildPoiLayout();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Poi>>> call, Throwable t) {
        }
    };

    Callback<APIResponse<EmergencyPlan>> emergencyPlanCallback = new Callback<APIResponse<EmergencyPlan>>() {
        @Override
        public void onResponse(Call<APIResponse<EmergencyPlan>> call, Response<APIResponse<EmergencyPlan>> response) {
            if (APIUtils.checkAPIResponse(ProCivCollectionActivity.this, call, this, response)) {
                isEmergencyPlanDownloading = false;
                emergencyPlan = response.body().getData();
                // Example: if the plan arrives first, isPagesDownloading is still true and nothing
                // is built; when the pages arrive, both flags are false and the adapter is made
                // with both. A response rejected by checkAPIResponse leaves its flag set, so the
                // tab is not built.
                buildPagesLayout();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<EmergencyPlan>> call, Throwable t) {
        }
    };

    /**
     * Called from both the pages and the plan callbacks; it acts only when neither is pending,
     * then hands the pages list and the plan to a single ProCivPagesAdapter.
     */
    private void buildPagesLayout() {
        if (!isPagesDownloading && !isEmergencyPlanDownloading) {
            ListFragment fragment = (ListFragment) fragments[0];
            fragment.initRecyclerview(new LinearLayoutManager(this), new ProCivPagesAdapter(pages, emergencyPlan, this, this, this));
        }
    }

    /**
     * The same poiList feeds both the list adapter and the map markers, so the two views show one
     * data set.
     */
    private void buildPoiLayout(){
        MapListFragment fragment = (MapListFragment) fragments[1];
        fragment.initRecyclerview(new LinearLayoutManager(this), new ProCivPoiAdapter(poiList, this, this));
        fragment.initMarkers(poiList);
    }

    @Override
    public void onPoiSelected(Poi poi){
        ((MapListFragment) fragments[1]).selectPoi(poi);
    }

    @Override
    public void onPageSelected(Info page) {
        Intent i = new Intent(this, ProCivDetailActivity.class);
        i.putExtra("INFO", page);
        startActivity(i);
    }

    @Override
    public void onEmergencyPlanSelected(EmergencyPlan emergencyPlan) {
        Intent i = new Intent(this, ProCivDetailActivity.class);
        i.putExtra("INFO", emergencyPlan);
        startActivity(i);
    }

}
