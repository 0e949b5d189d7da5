// A stand-in for the Places SDK (com.google.android.libraries.places) written for this project, not the library.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/** Asks for one place. The stand-in knows only positions, so the fields asked for change nothing. */
public final class FetchPlaceRequest {
    private final String placeId;

    private FetchPlaceRequest(String placeId) {
        this.placeId = placeId;
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder(new FetchPlaceRequest(placeId));
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * No setters here, unlike the SDK builder's setSessionToken; build returns the request builder
     * already made.
     */
    public static final class Builder {
        private final FetchPlaceRequest request;

        private Builder(FetchPlaceRequest request) {
            this.request = request;
        }

        public FetchPlaceRequest build() {
            return request;
        }
    }
}
