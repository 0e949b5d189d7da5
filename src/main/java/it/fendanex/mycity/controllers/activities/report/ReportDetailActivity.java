/*
 * Shows one report that is passed in the intent extra "INFO". The date, title and body come from
 * that extra object only. The status, category and like button are drawn from it at first, then
 * the full report is requested from the API and replaces it. The reply, gallery, attachments and
 * map marker are drawn only from that response. The map loads on its own schedule: markers appear
 * only after onMapReady has set the map and report has points. Whichever of the map or the
 * response arrives last triggers the marker drawing. Tapping an attachment downloads it to public
 * storage once the write permission is granted.
 */
package it.fendanex.mycity.controllers.activities.report;

import android.Manifest;
import android.app.DownloadManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.model.Poi;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.SharableManager;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.adapters.GalleryMediaAdapter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the map's ready callback and as the gallery adapter's image and video tap listener, so
 * all three events come back to this activity.
 */
public class ReportDetailActivity extends MyCityActivity implements OnMapReadyCallback, GalleryMediaAdapter.OnMediaImageSelectedListener, GalleryMediaAdapter.OnMediaVideoSelectedListener {

    @BindView(R.id.toolbar_simple)
    Toolbar toolbar;

    // header
    @BindView(R.id.activity_detail_report_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.activity_detail_report_category_icon)
    ImageView reportCategoryIcon;
    @BindView(R.id.activity_detail_report_category_text)
    TextView reportCategoryText;
    @BindView(R.id.activity_detail_report_status_date)
    TextView statusDate;
    @BindView(R.id.activity_detail_report_status_icon)
    ImageView statusIcon;
    @BindView(R.id.activity_detail_report_status_label)
    TextView statusLabel;
    @BindView(R.id.activity_detail_report_status_layout)
    LinearLayout statusLayout;

    // content
    @BindView(R.id.activity_detail_report_created_at)
    TextView createdAt;
    @BindView(R.id.activity_detail_report_title)
    TextView title;
    @BindView(R.id.activity_detail_report_attachments_label)
    TextView attachmentsLabel;
    @BindView(R.id.activity_detail_report_attachments_layout)
    LinearLayout attachmentsLayout;
    @BindView(R.id.activity_detail_report_description)
    WebView description;
    @BindView(R.id.activity_detail_report_gallery)
    RecyclerView galleryRecyclerView;
    @BindView(R.id.item_share_report_like_layout)
    View likeCta;
    @BindView(R.id.activity_report_detail_city_reply_message)
    TextView reply;
    @BindView(R.id.activity_report_detail_city_reply_layout)
    LinearLayout replyLayout;

    /**
     * Stays null until onMapReady delivers the map.
     */
    private GoogleMap googleMap;
    private SupportMapFragment supportMapFragment;
    /**
     * Set only in onMapReady; initPois draws nothing while it is false.
     */
    private boolean mapInited;
    /**
     * Starts as the intent extra and is replaced by the API response, so later draws read the
     * downloaded data.
     */
    private Info report;

    /**
     * Handles the full-report response. It swaps in the new report and redraws every section that
     * depends on downloaded data. The date, title and body are not redrawn, so they keep the
     * extra's values.
     */
    private Callback<APIResponse<Info>> reportCallback = new Callback<APIResponse<Info>>() {
        @Override
        public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
            // The report is replaced only when the check returns true; otherwise the screen keeps
            // what was drawn from the extra.
            if (APIUtils.checkAPIResponseNoDialog(ReportDetailActivity.this, call, this, response)) {
                report = response.body().getData();
                initReportStatus();
                initResultStatus();
                initCategory();
                initGallery();
                // initAttachments appends rows, and it runs only here, once per successful
                // response.
                initAttachments();
                // If the map is not ready yet, this draws nothing, and onMapReady draws the marker
                // later from the same report.
                initPois();
            }
        }

        // On a network failure nothing changes, and the content drawn from the extra stays on
        // screen.
        @Override
        public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
        }
    };

    /**
     * The reply section is made visible only when result_text is non-empty; otherwise its
     * visibility is left as the layout set it.
     */
    private void initResultStatus() {
        if (report.result_text != null && !report.result_text.isEmpty()) {
            replyLayout.setVisibility(View.VISIBLE);
            reply.setText(report.result_text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_report);
        ButterKnife.bind(this);
        // The layout must hold a SupportMapFragment under this tag; the lifecycle overrides below
        // also use this reference.
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.fragment_map_tag));
        // The map arrives later through onMapReady, possibly after the API response.
        supportMapFragment.getMapAsync(this);

        // init view
        toolbar.setBackground(myCityApplication.createGradientDrawable());
        super.initBackToolbar(toolbar, getString(R.string.toolbar_title_reports));
        // Without an INFO extra nothing is drawn and no request is made.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
            report = (Info) getIntent().getExtras().getSerializable("INFO");
            initBaseContents(report.getCreatedAtDateDisplay(), report.title, report.body);
            initCategory();
            initReportStatus();
            // Draws the current like state before any tap, so the button matches the report from
            // the extra.
            SharableManager.drawLikeForReport(likeCta, report, this);
            // A tap toggles the like through the API. If the request fails, takeBackLike reverts
            // the drawn state for the same report.
            likeCta.setOnClickListener(v -> SharableManager.toggleLikeAPI(likeCta, report, this, new Callback<APIResponse<Info>>() {
                @Override
                public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                    APIUtils.checkAPIResponse(ReportDetailActivity.this, call, this, response);
                }

                @Override
                public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                    SharableManager.takeBackLike(likeCta, report, ReportDetailActivity.this);
                }
            }));

            // Asks for the full report using the current city's id and this report's id.
            Call<APIResponse<Info>> call = myCityApplication.api.reportDetail(myCityApplication.city.id, report.id);
            call.enqueue(reportCallback);
        }
    }

    /**
     * Picks one status by precedence: rejected, then completed, then taken over, then created. The
     * first non-null timestamp decides the branch. Each timestamp is parsed as "yyyy-MM-dd
     * HH:mm:ss" and shown as weekday, day, short month and year. If parsing fails, the date text
     * keeps its previous value, but the icon, label and color are still set.
     */
    private void initReportStatus() {
        statusLayout.setVisibility(View.VISIBLE);

        // Rejection wins even when completed_at or taken_over_at is also set.
        if (report.rejected_at != null) {
            statusIcon.setImageResource(R.drawable.ic_action_segnalazioni_respinta);
            statusLabel.setText(R.string.report_status_rejected);
            statusLayout.setBackgroundColor(getResources().getColor(R.color.report_status_rejected));

            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(report.rejected_at);
                statusDate.setText(new SimpleDateFormat("E, dd MMM yyyy").format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (report.completed_at != null) {
            statusIcon.setImageResource(R.drawable.ic_action_segnalazioni_risolta);
            statusLabel.setText(R.string.report_status_completed);
            statusLayout.setBackgroundColor(getResources().getColor(R.color.report_status_completed));

            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(report.completed_at);
                statusDate.setText(new SimpleDateFormat("E, dd MMM yyyy").format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (report.taken_over_at != null) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(report.taken_over_at);
                statusDate.setText(new SimpleDateFormat("E, dd MMM yyyy").format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            statusIcon.setImageResource(R.drawable.ic_action_segnalazioni_attesa);
            statusLabel.setText(R.string.report_status_taken);
            // The taken-over state reuses the report_status_created color; addMarkers tints the
            // marker the same way.
            statusLayout.setBackgroundColor(getResources().getColor(R.color.report_status_created));
        } else {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(report.created_at);
                statusDate.setText(new SimpleDateFormat("E, dd MMM yyyy").format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            statusIcon.setImageResource(R.drawable.ic_action_segnalazioni_ricevuta);
            statusLabel.setText(R.string.report_status_created);
            // A newly created report uses the city's primary color rather than a status color.
            statusLayout.setBackgroundColor(myCityApplication.PRIMARY_COLOR);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The flag and map are stored before drawing, so a later initPois call from the response
        // also works.
        mapInited = true;
        this.googleMap = googleMap;
        // Draws now only if the report already has points; otherwise the response callback's
        // initPois will do it.
        if (report != null && report.pois != null && report.pois.size() > 0) {
            initPois();
        }
    }

    /**
     * The icon is always tinted. The text is set only when a category exists, and it is followed
     * by two spaces.
     */
    protected void initCategory() {
        reportCategoryIcon.setColorFilter(myCityApplication.PRIMARY_COLOR);
        if (report.category != null) {
            reportCategoryText.setText(report.category.title + "  ");
        }
    }

    /**
     * Each of the date, title and body is hidden when it is null or empty, so no blank area is
     * left.
     */
    protected void initBaseContents(String heading, String title, String content) {
        if (heading != null && !heading.isEmpty()) {
            createdAt.setVisibility(View.VISIBLE);
            createdAt.setTextColor(myCityApplication.PRIMARY_COLOR);
            createdAt.setText(heading);
        } else {
            createdAt.setVisibility(View.GONE);
        }

        if (title != null && !title.isEmpty()) {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        } else {
            this.title.setVisibility(View.GONE);
        }

        if (content != null && !content.isEmpty()) {
            description.setVisibility(View.VISIBLE);
            // The body is inserted into the HTML as given, so its markup is rendered. The wrapper
            // sets an 18px font loaded from the app assets.
            String data = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><meta name=\"viewport\" content=\"width=device-width\"/><style type=\"text/css\">@font-face {font-family: Titillium-Regular;src: url(\"file:///android_asset/fonts/Titillium-Regular.otf\")}body {font-family: Titillium-Regular;font-size: 18px;}</style></head><body style=\"margin: 0; padding: 0\">" + content + "</body></html>";
            description.loadDataWithBaseURL("file:///android_asset/", data, "text/html; charset=utf-8", "UTF-8", null);
        } else {
            description.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one clickable row per attachment, showing its name in the primary color; an empty or
     * null list hides the section.
     */
    protected void initAttachments() {
        if (report.attachments != null && report.attachments.size() > 0) {
            attachmentsLayout.setVisibility(View.VISIBLE);
            for (Media media : report.attachments) {
                // Inflating with attachToRoot false applies the parent's layout params without
                // attaching; addView below attaches the row.
                View singleItem = getLayoutInflater().inflate(R.layout.item_attachment, attachmentsLayout, false);
                ImageView icon = singleItem.findViewById(R.id.item_attachment_icon);
                icon.setColorFilter(myCityApplication.PRIMARY_COLOR);
                TextView label = singleItem.findViewById(R.id.item_attachment_label);
                label.setTextColor(myCityApplication.PRIMARY_COLOR);
                label.setText(media.name);
                singleItem.setOnClickListener(v -> downloadMedia(media));
                attachmentsLayout.addView(singleItem);
            }
        } else {
            attachmentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Enqueues the download only when the write permission is held. Otherwise it only asks for the
     * permission, so the user must tap again after granting it.
     */
    private void downloadMedia(Media media) {
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(media.url));

            request.allowScanningByMediaScanner();
            // The system shows a notification during the download and keeps it after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file is saved in the public Downloads folder under the name cleaned by
            // downloadFileName.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName(media.file_name));

            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Env.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Keeps only the last path segment, after backslashes are turned into slashes. For example,
     * "a\\b/c.pdf" becomes "c.pdf". A segment of "." or ".." becomes "_" so the target stays
     * inside Downloads. A null name returns null.
     */
    private static String downloadFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName.replace('\\', '/')).getName();
        if (name.equals(".") || name.equals("..")) {
            return "_";
        }
        return name;
    }

    /**
     * Requests a single permission; the result is reported to the activity under the given request
     * code.
     */
    private void requestPermission(String permissionName, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Sizes square cells for three columns. For example, on a 1080px-wide screen where 16dp is
     * 48px, the width is (1080 - 48) / 3 - 48 = 296px, with integer division, and the padding is
     * 4dp.
     */
    protected void initGallery() {
        int width = (Utils.getScreenSizePx(this)[0] - Utils.dpToPx(this, 16)) / 3 - Utils.dpToPx(this, 16);
        int padding = Utils.dpToPx(this, 4);
        // The column count must match the divisor of 3 used for the width.
        galleryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        galleryRecyclerView.setAdapter(new GalleryMediaAdapter(report.gallery, this, this, this));
        ((GalleryMediaAdapter) galleryRecyclerView.getAdapter()).initRegularLayout(width, width, padding, padding, padding, 0);
    }

    /**
     * Needs both the ready flag and a non-null map; onMapReady and the response callback each call
     * this, and only the later call succeeds.
     */
    protected void initPois() {
        if (mapInited) {
            if (googleMap != null) {
                addMarkers();
            }
        }
    }

    /**
     * Draws one 40dp marker for the report's first point, tinted by the same status precedence as
     * initReportStatus. It then zooms the camera to that point at level 18.
     */
    private void addMarkers() {
        int size = Utils.dpToPx(this, 40);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_poi_map);
        drawable.setTint(report.rejected_at != null ? getResources().getColor(R.color.report_status_rejected) : report.completed_at != null ? getResources().getColor(R.color.report_status_completed) : report.taken_over_at != null ? getResources().getColor(R.color.report_status_created) : myCityApplication.PRIMARY_COLOR);
        BitmapDescriptor markerIcon = Utils.getMarkerIconFromDrawable(size, drawable);

        if (report.pois != null && report.pois.size() > 0) {
            // The marker of the report from the extra gives way to the downloaded one's.
            googleMap.clear();
            // Only the first point is shown, even if the report has several.
            Poi poi = report.pois.get(0);
            MarkerOptions markerOptions = new MarkerOptions()
                    .title(poi.title)
                    .position(new LatLng(poi.latitude, poi.longitude))
                    .icon(markerIcon)
                    .snippet(poi.address);

            googleMap.addMarker(markerOptions);
            CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(poi.latitude, poi.longitude), 18f);
            googleMap.animateCamera(camera);
        }
    }

    @Override
    public void onResume() {
        // The map fragment is resumed before the activity's own resume.
        supportMapFragment.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // On pause the order is reversed: the activity pauses first, then the map fragment.
        super.onPause();
        supportMapFragment.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        supportMapFragment.onLowMemory();
    }

    @Override
    public void onMediaImageSelected(Media media, int position) {
        // Opens the whole gallery full screen at the tapped position; the media argument is not
        // needed because the position indexes report.gallery.
        startFullScreenImageMedia(report.gallery, position);
    }

    @Override
    public void onMediaVideoSelected(Media media, int position) {
    }
}
