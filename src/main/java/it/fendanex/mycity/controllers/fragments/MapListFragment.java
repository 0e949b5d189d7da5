/*
 * Shows points of interest both as map markers and in a list, and can highlight a selected point
 * on the map. Markers are built from the Poi list given to initMarkers, but only once the map from
 * getMapAsync is also ready. addMarkers is called from both sides, and its guard lets it run just
 * once. dictPois maps each poi id to its marker so selectPoi can find it later.
 */
package it.fendanex.mycity.controllers.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Poi;
import it.fendanex.mycity.util.Utils;

import java.util.HashMap;
import java.util.List;

public class MapListFragment extends Fragment implements OnMapReadyCallback {

    private SupportMapFragment supportMapFragment;

    private GoogleMap googleMap;

    private List<MarkerOptions> markerOptions;

    private boolean mapInited = false;

    private MyCityActivity myCityActivity;

    private List<Poi> poiList;

    private RecyclerView recyclerView;

    /** The list given before the view existed, applied in onCreateView. */
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private HashMap<Integer, Marker> dictPois;

    public static MapListFragment newInstance() {
        return new MapListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_maplist, container, false);
        supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(getString(R.string.fragment_map_tag));
        supportMapFragment.getMapAsync(this);
        myCityActivity = (MyCityActivity) getActivity();
        // Created with the view. It is filled only by addMarkers.
        dictPois = new HashMap<>();
        recyclerView = view.findViewById(R.id.fragment_maplist_recyclerview);
        // Replays a manager and adapter that were given before inflation.
        if (adapter != null)
            initRecyclerview(layoutManager, adapter);
        return view;
    }

    @Override
    public void onResume() {
        supportMapFragment.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        supportMapFragment.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        supportMapFragment.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Adds the markers now if the poi list came first; otherwise initMarkers will.
        addMarkers();
    }

    public void initMarkers(List<Poi> poiList) {
        // Stored even when the map is not ready, so onMapReady can pick it up.
        this.poiList = poiList;
        addMarkers();
    }

    private void addMarkers() {
        // Runs only once, and only when both the map and the pois are present. A later poi list is
        // ignored.
        if (mapInited || googleMap == null || poiList == null) {
            return;
        }
        mapInited = true;

        // The marker icon is 40 dp and tinted with the application's primary colour.
        int dpMarkerSize = Utils.dpToPx(myCityActivity, 40);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_poi_map);
        drawable.setTint(myCityActivity.myCityApplication.PRIMARY_COLOR);
        BitmapDescriptor markerIcon = Utils.getMarkerIconFromDrawable(dpMarkerSize, drawable);


        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Poi poi : poiList) {
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .title(poi.title).icon(markerIcon)
                    .position(new LatLng(poi.latitude, poi.longitude)));

            // Keyed by poi id, so with duplicate ids only the last marker placed can be found.
            dictPois.put(poi.id, marker);
            builder.include(new LatLng(poi.latitude, poi.longitude));
        }
        // A single point would give zero-size bounds, so it is centred at zoom 16 instead. For
        // example, one poi means the camera zooms straight to its coordinates.
        if (poiList.size() == 1) {
            Poi poi = poiList.get(0);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poi.latitude, poi.longitude), 16));
        } else {
            // An empty list adds no markers and leaves the camera alone, since build needs at
            // least one point. Zoom gestures and controls are turned on only in this multi-point
            // branch.
            if (!dictPois.isEmpty()) {
                LatLngBounds bounds = builder.build();
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, Utils.dpToPx(myCityActivity, 40));
                googleMap.animateCamera(cu);
                googleMap.getUiSettings().setZoomGesturesEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
            }
        }
    }

    /**
     * Can come before the view exists (a reply faster than the first layout): the list is then
     * kept for onCreateView.
     */
    public void initRecyclerview(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
        if (recyclerView == null)
            return;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only ids that addMarkers placed resolve to a marker; until both the map and the poi list have
     * arrived there is none, and the selection does nothing. Zoom 15 here is one step wider than
     * the single-POI view.
     */
    public void selectPoi(Poi poi) {
        Marker marker = dictPois.get(poi.id);
        if (marker == null)
            return;
        marker.showInfoWindow();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
    }
}
