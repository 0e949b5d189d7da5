/*
 * Shows a Google map, places a given list of markers on it once, and then fits the camera to them.
 * The map arrives asynchronously through onMapReady and the markers through initMarkers, in either
 * order. mapInited lets whichever arrives second trigger addMarkers and makes later calls do
 * nothing. The map's own child fragment is found by tag and receives forwarded resume, pause and
 * low-memory calls.
 */
package it.fendanex.mycity.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import it.fendanex.mycity.R;
import it.fendanex.mycity.util.Utils;

import java.util.List;

public class MapFragment extends Fragment implements OnMapReadyCallback {

    private SupportMapFragment supportMapFragment;

    private GoogleMap googleMap;

    private List<MarkerOptions> markerOptions;

    private boolean mapInited = false;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_map, null);
        // Depends on the layout declaring the map fragment under this tag. getMapAsync later calls
        // onMapReady on this fragment.
        supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(getString(R.string.fragment_map_tag));
        supportMapFragment.getMapAsync(this);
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
        // The markers came first, so they are added now.
        if (!mapInited && markerOptions != null) {
            mapInited = true;
            addMarkers();
        }
    }

    public void initMarkers(List<MarkerOptions> markerOptions) {
        // The first list that meets a ready map is used, and later lists are dropped.
        if (mapInited) {
            return;
        }
        // Kept so that onMapReady can add them once the map is available
        this.markerOptions = markerOptions;
        // The map is not ready yet. The stored list waits for onMapReady.
        if (googleMap == null) {
            return;
        } else {

            mapInited = true;
        }
        addMarkers();
    }

    private void addMarkers() {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // build needs at least one included point, so the list must not be empty.
        // ListMapControllerFragment.initMap passes only non-empty lists.
        for (MarkerOptions markerOption : markerOptions) {
            googleMap.addMarker(markerOption);
            builder.include(markerOption.getPosition());
        }
        LatLngBounds bounds = builder.build();
        // 92 dp of padding keeps the outermost markers away from the map edges.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, Utils.dpToPx(getActivity(), 92));
        googleMap.animateCamera(cu);
    }
}
