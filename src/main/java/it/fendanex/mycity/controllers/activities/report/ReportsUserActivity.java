/*
 * Shows only the current user's reports for the city, as a list and as map markers. onCreate sets
 * a fixed toolbar title and enqueues the user-reports request. The callback stores the result in
 * reportList and then builds the adapter and the markers from it, so the list and the map always
 * come from the same response. Tapping a report opens ReportDetailActivity with that report.
 */
package it.fendanex.mycity.controllers.activities.report;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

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
import it.fendanex.mycity.view.adapters.ReportsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsUserActivity extends ListMappedActivity implements ReportsAdapter.OnReportSelectedListener {

    // Data
    // ---------------------------------------------------------------------------------------------
    List<Info> reportList;

    // Retrofit
    // ---------------------------------------------------------------------------------------------
    Callback<APIResponse<List<Info>>> reportsCallback = new Callback<APIResponse<List<Info>>>() {

        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            // Nothing is read from the response unless APIUtils.checkAPIResponse accepts it.
            if(APIUtils.checkAPIResponse(ReportsUserActivity.this, call, this, response)){
                // This must precede createMarkers, which loops over reportList and would fail
                // while it is still null.
                reportList = response.body().getData();
                initList(new LinearLayoutManager(ReportsUserActivity.this), new ReportsAdapter(reportList, ReportsUserActivity.this, ReportsUserActivity.this));
                // Called after initList, so the markers describe the same reports the list shows.
                initMap(createMarkers());
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            // On network failure only a toast appears; no retry is scheduled here.
            Toast.makeText(ReportsUserActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    // Lifecycle
    // ---------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Toolbar title
        initBackToolbar(toolbar, getString(R.string.toolbar_title_user_reports));

        //Load Data
        myCityApplication.api.reportsUser(myCityApplication.city.id).enqueue(reportsCallback);
    }

    // Map
    // ---------------------------------------------------------------------------------------------
    public List<MarkerOptions> createMarkers() {
        List<MarkerOptions> markersList = new ArrayList<>();
        // 40dp converted to pixels so that marker size is density-independent.
        int markerSize = Utils.dpToPx(this, 40);
        // A single drawable is reused and retinted for every report.
        Drawable markerDrawable = getResources().getDrawable(R.drawable.ic_action_poi_map);
        for(Info report: reportList) {
            // Get report color
            int reportColor;
            // Rejected takes precedence over completed, and completed over taken over. A report
            // with only taken_over_at set uses the app's primary color.
            if(report.rejected_at != null) {
                //Report is rejected
                reportColor = getResources().getColor(R.color.report_status_rejected);
            } else if(report.completed_at != null) {
                //Report is completed
                reportColor = getResources().getColor(R.color.report_status_completed);
            } else if(report.taken_over_at != null) {
                //Report is taken over
                reportColor = myCityApplication.PRIMARY_COLOR;
            } else {
                //Report is created
                reportColor = getResources().getColor(R.color.report_status_created);
            }
            // The shared drawable is tinted and then rendered into this report's icon before the
            // next iteration changes the tint.
            markerDrawable.setTint(reportColor);

            //Create markers
            BitmapDescriptor markerIcon = Utils.getMarkerIconFromDrawable(markerSize, markerDrawable);
            // Each poi of a report becomes one marker using that report's status icon; null pois
            // contribute nothing.
            if(report.pois != null) {
                for (Poi poi : report.pois) {
                    markersList.add(new MarkerOptions()
                        .title(poi.title)
                        .position(new LatLng(poi.latitude, poi.longitude))
                        .icon(markerIcon)
                        .snippet(poi.address));
                }
            }
        }

        return markersList;
    }

    // List Adapter
    // ---------------------------------------------------------------------------------------------
    @Override
    public void onReportSelected(Info report) {
        Intent reportDetailActivity = new Intent(this, ReportDetailActivity.class);
        // Passed under the INFO key, which ReportDetailActivity reads.
        reportDetailActivity.putExtra("INFO", report);
        startActivity(reportDetailActivity);
    }


}
