// A stand-in for the Places SDK (com.google.android.libraries.places) written for this project, not the library.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/** The look-up service; Places.createClient makes one. */
public interface PlacesClient {
    /**
     * The SDK's also declares fetchPhoto and findCurrentPlace.
     */
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
