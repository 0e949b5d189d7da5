/*
 * Shows the associations of one category, passed in the INFO extra, both as a two-column staggered
 * grid and as map markers. onCreate titles the toolbar and requests the associations. The callback
 * stores the list, builds the grid, then builds the markers from that list. Tapping an association
 * opens AssociationDetailActivity.
 */
package it.fendanex.mycity.controllers.activities.associations;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.ListMappedActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Poi;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.adapters.AssociationsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssocationsCollectionActivity extends ListMappedActivity implements AssociationsAdapter.OnAssociationSelectedListener {
    // Categoria di associazioni selezionata
    private Info associationCategory;
    /**
     * Null until a successful response arrives, and createMarkers reads it, so markers can only be
     * built after that.
     */
    private List<Info> associationsList;

    private Callback<APIResponse<List<Info>>> associationsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            // checkAPIResponse returns false on a 401, retrying this call with this callback after
            // a token refresh, and on other error bodies. So the grid is built only from a good
            // response.
            if (APIUtils.checkAPIResponse(AssocationsCollectionActivity.this, call, this, response)) {
                associationsList = response.body().getData();
                initList(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), new AssociationsAdapter(associationsList, AssocationsCollectionActivity.this, AssocationsCollectionActivity.this));
                initMap(createMarkers());
            }
        }

        // On a network failure the list and map stay unbuilt, and the user is told.
        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            Toast.makeText(AssocationsCollectionActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an INFO extra, nothing is requested and the screen stays empty.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
            associationCategory = (Info) getIntent().getExtras().getSerializable("INFO");

            initBackToolbar(toolbar, associationCategory.title);
            toolbar.setBackground(myCityApplication.createGradientDrawable());

            // createMarkers later reads association.pois from this response.
            myCityApplication.api.associationsFromCategory(myCityApplication.city.id, associationCategory.id, "pois").enqueue(associationsCallback);
        }

    }

    public List<MarkerOptions> createMarkers() {
        List<MarkerOptions> markerOptionsList = new ArrayList<>();
        // Converts 40 dp to pixels for the screen density, for example 120 px at density 3.
        int marker_size = Utils.dpToPx(this, 40);
        Drawable marker_picture = getResources().getDrawable(R.drawable.ic_action_poi_map);
        MarkerOptions markerOptions;

        for (Info association : associationsList) {
            // The shared drawable is tinted and rasterised again on each pass, so all associations
            // get the same icon colour.
            marker_picture.setTint(myCityApplication.PRIMARY_COLOR);
            BitmapDescriptor marker_bitmap = Utils.getMarkerIconFromDrawable(marker_size, marker_picture);
            // An association with null pois adds no markers, and an empty list of associations
            // yields an empty marker list.
            if (association.pois != null)
                for (Poi poi : association.pois) {
                    markerOptions = new MarkerOptions().title(poi.title).position(new LatLng(poi.latitude, poi.longitude)).icon(marker_bitmap).snippet(poi.address);
                    markerOptionsList.add(markerOptions);
                }
        }
        return markerOptionsList;
    }

    @Override
    public void onAssociationSelected(Info association) {
        // The association goes in the INFO extra, which is the key AssociationDetailActivity
        // reads.
        Intent intent = new Intent(this, AssociationDetailActivity.class);
        intent.putExtra("INFO", association);
        startActivity(intent);
    }


}
