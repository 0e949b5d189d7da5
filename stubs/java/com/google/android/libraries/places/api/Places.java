// A stand-in for the Places SDK (com.google.android.libraries.places) written for this project, not the library.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Makes the look-up client. It answers from Android's Geocoder: a suggestion is a geocoded address,
 * and its place id holds its coordinates ("lat,lng"), which a place fetch returns.
 */
public final class Places {
    private Places() {
    }

    public static PlacesClient createClient(Context context) {
        // Needs no Places.initialize call first; the SDK throws IllegalStateException without one.
        return new GeocoderClient(new Geocoder(context, Locale.getDefault()));
    }

    private static final class GeocoderClient implements PlacesClient {
        private final Geocoder geocoder;

        GeocoderClient(Geocoder geocoder) {
            this.geocoder = geocoder;
        }

        /** Up to five addresses for the query; the look-up runs through the listener form of the Geocoder (API 33). */
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
            geocoder.getFromLocationName(request.getQuery(), 5, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    List<AutocompletePrediction> predictions = new ArrayList<>();
                    for (Address address : addresses) {
                        String placeId = address.getLatitude() + "," + address.getLongitude();
                        String line = address.getAddressLine(0);
                        predictions.add(new AutocompletePrediction(placeId, line != null ? line : placeId));
                    }
                    source.setResult(new FindAutocompletePredictionsResponse(predictions));
                }

                @Override
                public void onError(String errorMessage) {
                    source.setException(new IOException(errorMessage));
                }
            });
            return source.getTask();
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
            try {
                String[] latLng = request.getPlaceId().split(",");
                source.setResult(new FetchPlaceResponse(new Place(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])))));
            } catch (RuntimeException e) {
                // The SDK fails such a fetch with an ApiException instead.
                source.setException(new IllegalArgumentException("unknown place id " + request.getPlaceId(), e));
            }
            return source.getTask();
        }
    }
}
