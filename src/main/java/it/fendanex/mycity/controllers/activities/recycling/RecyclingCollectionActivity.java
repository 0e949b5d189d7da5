/*
 * Three-tab screen for waste collection, showing zones, stations with a map, and waste types.
 * onCreate sets the title, registers the fragments, titles and icons with the tabbed parent and
 * starts three independent requests. Each callback fills its own fragment by array index (0 zones,
 * 1 stations, 2 types) whenever its data arrives. The activity listens to all three adapters: a
 * zone opens RecyclingCalendarActivity with the RECYCLING_ZONE extra, a station highlights its
 * first poi on the map, and a type opens RecyclingInfoDetailActivity.
 */
package it.fendanex.mycity.controllers.activities.recycling;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.ListTabbedActivity;
import it.fendanex.mycity.controllers.fragments.ListFragment;
import it.fendanex.mycity.controllers.fragments.MapListFragment;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Poi;
import it.fendanex.mycity.model.RecyclingType;
import it.fendanex.mycity.view.adapters.RecyclingStationsAdapter;
import it.fendanex.mycity.view.adapters.RecyclingTypeAdapter;
import it.fendanex.mycity.view.adapters.RecyclingZonesAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Attività per la visualizzazione della raccolta rifiuti.
 */
public class RecyclingCollectionActivity extends ListTabbedActivity implements RecyclingZonesAdapter.OnZoneSelectedListener, RecyclingStationsAdapter.OnStationSelectedListener, RecyclingTypeAdapter.OnInfoSelectedListener {

    /**
     * Fragment contenuti all'interno del TabLayout.
     */
    private Fragment[] fragments = {
            ListFragment.newInstance(),
            MapListFragment.newInstance(),
            ListFragment.newInstance()
    };

    /**
     * Icone relative ai fragment contenuti all'interno del TabLayout.
     */
    private int[] icons = {
            R.drawable.ic_tab_rifiuti_calendario,
            R.drawable.ic_tab_rifiuti_raccolta,
            R.drawable.ic_moduli_info};

    /**
     * Titoli presenti all'interno del TabLayout.
     */
    private String[] titles;

    /**
     * Last payloads from the callbacks; stations is set before buildPoiLayout and initPois read
     * it.
     */
    private List<Info> zones;
    private List<Info> stations;
    private List<RecyclingType> types;

    /*
     * =================================================================================================================================================================================
     * REGULAR METHODS
     * =================================================================================================================================================================================
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String toolbarTitle;
        // If the intent carries a MODULE extra, its app_name is the title; otherwise the default
        // recycling title is used.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODULE")) {
            Info info = (Info) getIntent().getExtras().getSerializable("MODULE");
            toolbarTitle = info.app_name;
        } else {
            toolbarTitle = getString(R.string.toolbar_title_recycling);
        }
        initBackToolbar(customToolbar, toolbarTitle);
        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        // Built here rather than at field initialization because getString needs the activity's
        // resources, which are available once onCreate runs; the order must match fragments and
        // icons.
        titles = new String[]{getString(R.string.tab_recycling_calendars), getString(R.string.tab_recycling_stations), getString(R.string.tab_recycling_info)};

        super.init(fragments, titles, icons);

        // The three requests run in parallel and may complete in any order, since each callback
        // writes only to its own fragment.
        myCityApplication.api.recyclingZones(myCityApplication.city.id).enqueue(zonesCallback);
        myCityApplication.api.recyclingStations(myCityApplication.city.id).enqueue(stationsCallback);
        myCityApplication.api.recyclingTypes(myCityApplication.city.id).enqueue(typesCallback);

        //Interazioni con oggetti esterni
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("tab")) {
            // An optional tab extra preselects a page; false switches without the page animation.
            int index = getIntent().getExtras().getInt("tab");
            viewPager.setCurrentItem(index, false);
        }

    }

    /**
     * Callback per la lista di zone di raccolta.
     */
    private Callback<APIResponse<List<Info>>> zonesCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (APIUtils.checkAPIResponse(RecyclingCollectionActivity.this, call, this, response)) {
                zones = response.body().getData();
                // The casts depend on the order of the fragments array; the activity is passed
                // twice, as context and as the OnZoneSelectedListener.
                ListFragment listFragment = (ListFragment) fragments[0];
                listFragment.initRecyclerview(new LinearLayoutManager(RecyclingCollectionActivity.this), new RecyclingZonesAdapter(zones, RecyclingCollectionActivity.this, RecyclingCollectionActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            // Any transport failure shows the generic request error toast.
            Toast.makeText(RecyclingCollectionActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Callback per la lista di stazioni di raccolta.
     */
    private Callback<APIResponse<List<Info>>> stationsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (APIUtils.checkAPIResponse(RecyclingCollectionActivity.this, call, this, response)) {
                // stations must be assigned before buildPoiLayout, which reads it for both the
                // list and the map.
                stations = response.body().getData();
                buildPoiLayout();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            Toast.makeText(RecyclingCollectionActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Callback per la lista di tipi di rifiuti.
     */
    private Callback<APIResponse<List<RecyclingType>>> typesCallback = new Callback<APIResponse<List<RecyclingType>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<RecyclingType>>> call, Response<APIResponse<List<RecyclingType>>> response) {
            if (APIUtils.checkAPIResponse(RecyclingCollectionActivity.this, call, this, response)) {
                types = response.body().getData();
                // Index 2 is the third ListFragment, the information tab.
                ListFragment listFragment = (ListFragment) fragments[2];
                listFragment.initRecyclerview(new LinearLayoutManager(RecyclingCollectionActivity.this), new RecyclingTypeAdapter(types, RecyclingCollectionActivity.this, RecyclingCollectionActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<RecyclingType>>> call, Throwable t) {
            Toast.makeText(RecyclingCollectionActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Costruisce il layout del fragment contenente la lista di stazioni di raccolta e il sottoinsieme associato dei punti su mappa.
     * Questi sono gli oggetti poi.
     */
    private void buildPoiLayout() {
        // The list receives every station, while the map receives markers only for stations that
        // have a poi.
        List<Poi> stationsPois = initPois();
        ((MapListFragment) fragments[1]).initRecyclerview(new LinearLayoutManager(this), new RecyclingStationsAdapter(stations, this, this));
        ((MapListFragment) fragments[1]).initMarkers(stationsPois);
    }

    /**
     * Definita la lista di stazioni stations, ricava i poi da visualizzare, tale infatti se la lista poi è diversa da null e diversa dal vuoto.
     *
     * @return lista di punti su mappa.
     */
    private List<Poi> initPois() {
        // Only the first poi of each station is used; stations with null or empty pois are left
        // off the map. For example, three stations where one has an empty pois list give two
        // markers.
        List<Poi> pois = new ArrayList<>();
        for (Info station : stations) {
            if (station.pois != null && !station.pois.isEmpty())
                pois.add(station.pois.get(0));
        }
        return pois;
    }

    @Override
    public void onZoneSelected(Info zone) {
        // The zone travels as a Serializable extra, which RecyclingCalendarActivity reads back
        // with getSerializable under the same key.
        Intent intent = new Intent(this, RecyclingCalendarActivity.class);
        intent.putExtra("RECYCLING_ZONE", zone);
        startActivity(intent);
    }

    @Override
    public void onStationSelected(Info station) {
        // Uses the same first-poi rule as initPois, so the poi selected is the one drawn as the
        // marker; a station without pois does nothing.
        if (station.pois != null && station.pois.size() > 0) {
            ((MapListFragment) fragments[1]).selectPoi(station.pois.get(0));
        }
    }

    @Override
    public void onInfoSelected(RecyclingType info) {
        // The selected type is passed under RECYCLING_TYPE for the detail screen.
        Intent intent = new Intent(this, RecyclingInfoDetailActivity.class);
        intent.putExtra("RECYCLING_TYPE", info);
        startActivity(intent);
    }
}
