// A stand-in for Google Maps (play-services-maps) written for this project, not the library.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

/** A marker on a map; at most one marker of a map has its info window open. */
public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> markersOfMap;
    private final View mapView;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker, with the map's marker list and view. */
    public Marker(MarkerOptions options, List<Marker> markersOfMap, View mapView) {
        this.options = options;
        this.markersOfMap = markersOfMap;
        this.mapView = mapView;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        // Opens even for a marker without a title; the library shows no info window then.
        for (Marker marker : markersOfMap) {
            marker.infoWindowShown = marker == this;
        }
        mapView.invalidate();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        mapView.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
