/*
 * Supplies address suggestions to an auto-complete field. The filter sends each typed text to the
 * Places client and turns the predictions into PlaceItem rows, and publishResults swaps those rows
 * into the adapter. The client is created once and exposed through getGeoDataClient, so a picked
 * place can be looked up with the same client. performFiltering runs on the filter's worker thread
 * and publishResults on the main thread, so the adapter's list is only changed on the main thread.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Address suggestions for the report form. What the user types is looked up through the Places
 * client; each row keeps the place id whose position ReportCreateActivity fetches when it is
 * picked.
 */
public class CustomAutoCompleteAdapter extends ArrayAdapter<CustomAutoCompleteAdapter.PlaceItem> {

    private final PlacesClient geoDataClient;

    public CustomAutoCompleteAdapter(Context context) {
        // The stock one-line dropdown layout shows each row's toString, which is its label.
        super(context, android.R.layout.simple_dropdown_item_1line);
        // Places.initialize must have run before this point, or createClient throws.
        geoDataClient = Places.createClient(context);
    }

    public PlacesClient getGeoDataClient() {
        return geoDataClient;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A failed look-up gives no suggestions.
                FilterResults results = new FilterResults();
                // A null constraint gives results with no values, so publishResults only clears
                // the list.
                if (constraint == null) {
                    return results;
                }
                List<PlaceItem> items = new ArrayList<>();
                try {
                    // Only the query is set; no session token, location bias or country limit is
                    // passed.
                    FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder().setQuery(constraint.toString()).build();
                    Task<FindAutocompletePredictionsResponse> task = geoDataClient.findAutocompletePredictions(request);
                    // Waits only for an answer still to come, which is allowed on the filter's own
                    // thread (Robolectric filters on the main thread, where the answer is there).
                    FindAutocompletePredictionsResponse response = task.isComplete() ? task.getResult() : Tasks.await(task);
                    for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                        // getFullText(null) returns the full text without style spans, and
                        // toString turns it into a plain label.
                        items.add(new PlaceItem(prediction.getPlaceId(), prediction.getFullText(null).toString()));
                    }
                } catch (Exception e) {
                    // A failed task or an interrupted wait keeps whatever rows were added so far,
                    // which is usually none.
                    e.printStackTrace();
                }
                results.values = items;
                // Filter uses count as the size of the results; publishResults reads the rows from
                // values.
                results.count = items.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // clear and addAll each notify the view by default, so the dropdown redraws with
                // the new rows.
                clear();
                if (results.values != null) {
                    addAll((List<PlaceItem>) results.values);
                }
            }
        };
    }

    /**
     * One suggestion. The label is what the row shows and what the address field gets when the
     * row is picked.
     */
    public static class PlaceItem {
        /**
         * The row is identified by this id when picked; the label alone is not enough to find the
         * place.
         */
        public final String placeId;
        public final String label;

        public PlaceItem(String placeId, String label) {
            this.placeId = placeId;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
