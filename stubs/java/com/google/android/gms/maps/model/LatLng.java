// A stand-in for Google Maps (play-services-maps) written for this project, not the library.
package com.google.android.gms.maps.model;

/** A point in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // No clamping or wrapping, unlike the library.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
