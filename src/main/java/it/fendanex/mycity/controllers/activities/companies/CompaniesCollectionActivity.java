/*
 * Shows the companies of one category as a list alongside a map of their points of interest. The
 * category arrives in the intent under "INFO", and its companies are requested with POIs included.
 * The single callback stores them, builds the list, and then passes the result of createMarkers to
 * initMap. Selecting a company opens CompanyDetailActivity with that company under "INFO".
 */
package it.fendanex.mycity.controllers.activities.companies;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import it.fendanex.mycity.view.adapters.CompaniesAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompaniesCollectionActivity extends ListMappedActivity implements CompaniesAdapter.OnCompanySelectedListener {

    private Info companyCategory;
    private List<Info> companiesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
            companyCategory = (Info) getIntent().getExtras().getSerializable("INFO");
            super.initBackToolbar(toolbar, companyCategory.title);
            toolbar.setBackground(myCityApplication.createGradientDrawable());
            // The "pois" include is what gives each company the pois list that createMarkers turns
            // into map markers.
            myCityApplication.api.companiesFromCategory(myCityApplication.city.id, companyCategory.id, "pois").enqueue(companiesCallback);
        }
    }

    private Callback<APIResponse<List<Info>>> companiesCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (APIUtils.checkAPIResponse(CompaniesCollectionActivity.this, call, this, response)) {
                companiesList = response.body().getData();
                initList(new LinearLayoutManager(CompaniesCollectionActivity.this), new CompaniesAdapter(companiesList, CompaniesCollectionActivity.this, CompaniesCollectionActivity.this));
                // Order matters: companiesList is assigned above and createMarkers iterates it, so
                // the map can only be built after the list is stored.
                initMap(createMarkers());
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {

        }
    };

    /**
     * Produces one marker per POI across all companies, each tinted with the app's primary colour,
     * drawn 40 dp wide, titled with the POI title and given its address as snippet; companies with
     * null pois add none. For two companies, one with three POIs and one with none, the result
     * holds three markers.
     */
    public List<MarkerOptions> createMarkers() {
        List<MarkerOptions> markers = new ArrayList<>();
        // Marker size is given in dp and converted to pixels, so it scales with screen density.
        int width = Utils.dpToPx(this, 40);
        Drawable icon = getResources().getDrawable(R.drawable.ic_action_poi_map);
        for (Info company : companiesList) {
            icon.setTint(myCityApplication.PRIMARY_COLOR);
            BitmapDescriptor iconBitmap = Utils.getMarkerIconFromDrawable(width, icon);
            if (company.pois != null) {
                for (Poi poi : company.pois) {
                    markers.add(new MarkerOptions().title(poi.title).position(new LatLng(poi.latitude, poi.longitude)).icon(
                            iconBitmap).snippet(
                            poi.address));
                }
            }
        }
        return markers;
    }

    @Override
    public void refreshAfterAuth() {

    }

    @Override
    public void onCompanySelected(Info company) {
        Intent intent = new Intent(this, CompanyDetailActivity.class);
        intent.putExtra("INFO", company);
        startActivity(intent);
    }
}
