// A stand-in for the Places SDK (com.google.android.libraries.places) written for this project, not the library.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A fetched place; this stand-in knows only its position. */
public final class Place {

    /** The fields a fetch can ask for. */
    public enum Field { LAT_LNG }

    private final LatLng latLng;

    /**
     * Public here; the SDK builds a Place with Place.builder().
     */
    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
