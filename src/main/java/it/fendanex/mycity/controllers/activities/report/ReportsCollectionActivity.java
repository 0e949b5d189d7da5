/*
 * Shows the current city's reports both as a list and as map markers. onCreate sets the toolbar
 * title and starts the reports request, and refreshAfterAuth sends the same request again. The
 * shared reportsCallback stores the response in reportList and then builds the list adapter and
 * the markers from it, so createMarkers must only run after reportList has been assigned. Tapping
 * a report opens ReportDetailActivity with that report, and the menu opens the screens for
 * creating a report or listing the user's own reports.
 */
package it.fendanex.mycity.controllers.activities.report;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class ReportsCollectionActivity extends ListMappedActivity implements ReportsAdapter.OnReportSelectedListener {

    // Data
    // ---------------------------------------------------------------------------------------------
    List<Info> reportList;

    // Retrofit
    // ---------------------------------------------------------------------------------------------
    Callback<APIResponse<List<Info>>> reportsCallback = new Callback<APIResponse<List<Info>>>() {

        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            // The body is read only when APIUtils.checkAPIResponse accepts the response; otherwise
            // this callback leaves the list and map untouched.
            if(APIUtils.checkAPIResponse(ReportsCollectionActivity.this, call, this, response)){
                // Assigned before createMarkers runs on the next lines, because createMarkers
                // iterates this field.
                reportList = response.body().getData();
                // The activity is passed both as the context and as the OnReportSelectedListener,
                // so taps on list rows arrive in onReportSelected.
                initList(new LinearLayoutManager(ReportsCollectionActivity.this), new ReportsAdapter(reportList, ReportsCollectionActivity.this, ReportsCollectionActivity.this));
                initMap(createMarkers());
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            // A transport failure only shows a toast; any list and map already on screen stay as
            // they were.
            Toast.makeText(ReportsCollectionActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    // Lifecycle
    // ---------------------------------------------------------------------------------------------
    @Override
    public void refreshAfterAuth() {
        // Enqueues the same call as onCreate, so the list and map are rebuilt through
        // reportsCallback from a fresh response.
        myCityApplication.api.reports(myCityApplication.city.id).enqueue(reportsCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Toolbar title
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODULE")) {
            // Set custom toolbar title
            Info info = (Info) getIntent().getExtras().getSerializable("MODULE");
            // The MODULE extra is cast to Info, and its app_name overrides the default reports
            // title.
            initBackToolbar(toolbar, info.app_name);
        } else {
            // Default toolbar title
            initBackToolbar(toolbar, getString(R.string.toolbar_title_reports));
        }

        //Load Data
        myCityApplication.api.reports(myCityApplication.city.id).enqueue(reportsCallback);
    }

    // Map
    // ---------------------------------------------------------------------------------------------
    public List<MarkerOptions> createMarkers() {
        List<MarkerOptions> markersList = new ArrayList<>();
        // Pixel side of the marker bitmap, derived from 40dp so that markers keep the same
        // physical size across screen densities.
        int markerSize = Utils.dpToPx(this, 40);
        // One drawable is shared by every report and is retinted on each pass of the loop.
        Drawable markerDrawable = getResources().getDrawable(R.drawable.ic_action_poi_map);
        for(Info report: reportList) {
            // Get report color
            int reportColor;
            // The order of these checks sets the precedence. A report with both completed_at and
            // taken_over_at set gets the completed color, and any report with rejected_at set gets
            // the rejected color.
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
            // The tint changes the shared drawable, so the icon is produced from it right away,
            // before the next report retints it.
            markerDrawable.setTint(reportColor);

            //Create markers
            BitmapDescriptor markerIcon = Utils.getMarkerIconFromDrawable(markerSize, markerDrawable);
            // A report with null pois adds no marker. A report with three pois adds three markers
            // that share one icon.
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

        // Empty when there are no reports or when no report has pois.
        return markersList;
    }

    // List Adapter
    // ---------------------------------------------------------------------------------------------
    @Override
    public void onReportSelected(Info report) {
        Intent reportDetailActivity = new Intent(this, ReportDetailActivity.class);
        // The report goes under the key INFO, which the detail screen reads.
        reportDetailActivity.putExtra("INFO", report);
        startActivity(reportDetailActivity);
    }

    // Menu
    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        // Runs after inflation so that the menu items already exist when the toolbar is set up.
        initMenuItems(toolbar);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Two separate ifs rather than else-if. The ids differ, so at most one of them starts an
        // activity.
        if(item.getItemId() == R.id.menu_reports_new){
            startActivity(new Intent(this, ReportCreateActivity.class));
        } if(item.getItemId() == R.id.menu_reports_my_reports){
            startActivity(new Intent(this, ReportsUserActivity.class));
        }
        // Returns true for every item, including ones neither branch handles.
        return true;
    }
}
