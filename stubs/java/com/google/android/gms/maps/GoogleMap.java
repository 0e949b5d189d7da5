// A stand-in for Google Maps (play-services-maps) written for this project, not the library.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: it keeps the markers, the last camera move and the settings the app
 * gives it, and its view lists the markers. getMarkers, getCamera, clickMarker and clickMap are
 * the stand-in's own, for tests.
 */
public final class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Only stored for getCamera; the map neither moves nor animates, and no camera listener is
        // told.
        camera = update;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** There are no tiles to wait for, so the map counts as loaded as soon as the main looper runs. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** The last camera move, or null before any. */
    public CameraUpdate getCamera() {
        return camera;
    }

    /** A tap on a marker: with no click listener set (the app sets none), it opens its info window. */
    public void clickMarker(Marker marker) {
        marker.showInfoWindow();
    }

    /** A tap elsewhere on the map closes the open info window. */
    public void clickMap() {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
    }
}
