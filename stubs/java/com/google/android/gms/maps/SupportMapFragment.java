// A stand-in for Google Maps (play-services-maps) written for this project, not the library.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A fragment holding one MapView; it can be inflated from a {@code <fragment>} tag. */
public class SupportMapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same view, and so the same map and markers, comes back when the view is made again.
        if (mapView == null) {
            mapView = new MapView(inflater.getContext(), null);
        } else if (mapView.getParent() != null) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        return mapView;
    }

    /** Needs the view, which a fragment inflated from a layout has as soon as it is found. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Before onCreateView, mapView is null and this throws; the library keeps the callback
        // until the map is ready.
        mapView.getMapAsync(callback);
    }
}
