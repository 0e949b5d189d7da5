/*
 * Lets a signed-in user build and send a city report: choose a downloaded category, add photos,
 * enter a title and description, and set one location from GPS or from a place picked in the
 * address autocomplete. Both location sources write the latitude and longitude fields and call
 * setPoi to move the single map marker; startUpload reads those same fields. Sending goes through
 * showDialog, which checks the category and title, then on confirmation posts an ongoing
 * notification, enqueues a multipart upload and closes the screen. The upload callback replaces
 * that notification with a success or failure one under the same ID.
 */
package it.fendanex.mycity.controllers.activities.report;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.util.imagepicker.ImagePicker;
import it.fendanex.mycity.view.adapters.CustomAutoCompleteAdapter;
import it.fendanex.mycity.view.adapters.ReportCategoryAdapter;
import it.fendanex.mycity.view.adapters.ReportImagePickedAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportCreateActivity extends MyCityActivity implements LocationListener, OnMapReadyCallback, ReportImagePickedAdapter.OnImagePickedSelectedListener, ReportImagePickedAdapter.PickImageListener {
    @BindView(R.id.activity_report_create_category)
    Spinner category;
    @BindView(R.id.activity_report_create_photos)
    RecyclerView recyclerView;
    @BindView(R.id.activity_report_create_address)
    AutoCompleteTextView address;
    @BindView(R.id.activity_report_create_title)
    EditText title;
    @BindView(R.id.activity_report_create_description)
    EditText description;
    @BindView(R.id.activity_report_create_map_view)
    MapView mapView;
    @BindView(R.id.toolbar_simple)
    Toolbar toolbar;
    @BindView(R.id.activity_report_create_address_icon)
    ImageView gpsButton;
    @BindView(R.id.activity_report_create_cta_label)
    TextView ctaLabel;
    @BindView(R.id.activity_report_create_cta_layout)
    View ctaLayout;
    private ImagePicker imagePicker;

    /**
     * Server category list; spinner position 0 is not a category, so position p maps to index p -
     * 1, e.g. position 3 sends the id at index 2.
     */
    private List<Info> reportCategories;
    /**
     * True only between requestLocationUpdates and removeUpdates; startGpsTracking uses it to
     * toggle.
     */
    private boolean isGpsTracking;
    private LocationManager locationManager;
    private String provider;
    /**
     * Coordinates sent with the report; they stay 0.0 until a GPS fix or an autocomplete pick sets
     * them.
     */
    private double latitude;
    private double longitude;
    /**
     * Null until onMapReady runs; setPoi relies on it being set.
     */
    private GoogleMap googleMap;
    private boolean isMapInited;
    private boolean isCategoriesDownloading;
    private NotificationManager notificationManager;
    private Notification notification;
    private Notification.Builder notificationBuilder;
    /**
     * Both the upload notification and the final one use this ID, so the final one replaces the
     * ongoing one instead of adding a second.
     */
    Integer notificationID = 100;

    /**
     * Fetches only the LAT_LNG field of the chosen prediction; on success it copies the
     * coordinates and moves the marker, but only once the map is ready, otherwise the pick leaves
     * the coordinates unchanged.
     */
    private AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
        PlacesClient geoDataClient = ((CustomAutoCompleteAdapter) parent.getAdapter()).getGeoDataClient();
        final List<Place.Field> placeField = new ArrayList<>();
        placeField.add(Place.Field.LAT_LNG);

        final FetchPlaceRequest fetchPlaceRequest = FetchPlaceRequest.builder(((CustomAutoCompleteAdapter.PlaceItem) parent.getItemAtPosition(position)).placeId, placeField).build();
        geoDataClient.fetchPlace(fetchPlaceRequest).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                Place place = fetchPlaceResponse.getPlace();
                if (isMapInited) {
                    latitude = place.getLatLng().latitude;
                    longitude = place.getLatLng().longitude;
                    setPoi();
                }
            }
        });
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_create);
        ButterKnife.bind(this);
        toolbar.setBackground(myCityApplication.createGradientDrawable());
        initBackToolbar(toolbar, getString(R.string.toolbar_title_report_create));
        // The selection listener passes each position to the adapter so it can update its prompt
        // title.
        category.setAdapter(new ReportCategoryAdapter(this));
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((ReportCategoryAdapter) category.getAdapter()).setPromptTitle(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ReportImagePickedAdapter(this, this, this));

        // MapView needs its lifecycle forwarded: onCreate here, and onResume, onPause, onDestroy
        // and onLowMemory below; getMapAsync later delivers the map to onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        gpsButton.setOnClickListener(v -> {
            startGpsTracking();
        });

        // Focusing the address field stops GPS so the next fix can't overwrite what the user is
        // about to type.
        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    stopGpsTracking();
                }
            }
        });

        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // the tag is only set while the text is filled in from the GPS position
                boolean isTypedByUser = (address.getTag() == null);
                // setText runs this watcher synchronously, so the tag set around it in
                // onLocationChanged is still present here and only edits made by hand stop
                // tracking.
                if (isTypedByUser) {
                    stopGpsTracking();
                }
            }
        });

        CustomAutoCompleteAdapter adapter = new CustomAutoCompleteAdapter(this);
        address.setAdapter(adapter);
        address.setOnItemClickListener(onItemClickListener);

        ctaLayout.getBackground().setTint(myCityApplication.PRIMARY_COLOR);
        ctaLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
        ctaLayout.setOnClickListener(v -> {
            // A missing user or a guest gets the no-auth screen instead of the confirmation flow.
            if (myCityApplication.user != null && !myCityApplication.isUserGuest) {
                showDialog();
            } else {
                Utils.showNoAuthFragment(this);
            }
        });

        // Each picked image URI is appended to the horizontal photo adapter; startUpload later
        // reads that adapter's list.
        imagePicker = new ImagePicker(this, null, uri -> ((ReportImagePickedAdapter) recyclerView.getAdapter()).addImage(uri), true, false);
        // The category download starts at once; the spinner stays in its loading state until it
        // finishes.
        downloadReportCategory();

    }

    /**
     * Works as a toggle: a second tap stops tracking. Tracking needs both location permissions;
     * without them it requests both with REQUEST_CODE_PERMISSION. If the GPS provider is off, it
     * opens the location settings instead.
     */
    private void startGpsTracking() {
        if (isGpsTracking) {
            stopGpsTracking();
        } else if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The LocationManager is fetched on first use and kept for later calls and for
            // stopGpsTracking.
            if (locationManager == null) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Criteria criteria = new Criteria();
                // With empty Criteria and enabledOnly false, the chosen provider is not bound to
                // be the GPS provider checked above.
                provider = locationManager.getBestProvider(criteria, false);

                // A cached fix, when there is one, places the marker and address at once instead
                // of waiting for the first update.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    onLocationChanged(location);
                }

                // Updates come at most every 400 ms and only after a move of at least 1 metre;
                // this activity receives them in onLocationChanged.
                locationManager.requestLocationUpdates(provider, 400, 1, this);
                isGpsTracking = true;
                gpsButton.setColorFilter(myCityApplication.PRIMARY_COLOR);
            } else {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, Env.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Can be called when not tracking; it then only resets the button tint to black.
     */
    private void stopGpsTracking() {
        if (isGpsTracking && locationManager != null) {
            isGpsTracking = false;
            locationManager.removeUpdates(this);
        }
        gpsButton.setColorFilter(Color.BLACK);
    }

    private void showDialog() {
        // Checks run in order: a category (position above 0), then a non-empty title; description,
        // photos and address are not checked.
        if (category.getSelectedItemPosition() == 0) {
            Utils.showDialog(this, "Attenzione", "Scegli la categoria della segnalazione per aiutare i nostri uffici ad identificare e risolvere il problema");
        } else {
            final String titleValue = title.getText().toString();
            if (titleValue.isEmpty()) {
                title.setError("Inserisci il titolo");
                title.requestFocus();
            } else {
                new AlertDialog.Builder(this).setTitle("Conferma invio").setMessage("La segnalazione sarà inviata all'ufficio di competenza e potrai seguirne lo stato nella sezione \"Le mie segnalazioni\" sull'app. Riceverai una notifica di avviso per gli aggiornamenti.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ongoing notification is posted before the upload so the final one
                        // can replace it; finish runs right after enqueueing, so the result is
                        // reported only through the notification.
                        showUploadNotification();
                        startUpload();
                        finish();
                    }
                }).setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        }
    }

    private void startUpload() {
        // Builds one multipart form holding the photos, the text fields, the city id, a single
        // point (pois[0]) and the category id.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        addImagesToRequestBody(builder, ((ReportImagePickedAdapter) recyclerView.getAdapter()).getImages());
        builder.addFormDataPart("title", title.getText().toString());
        builder.addFormDataPart("body", description.getText().toString());
        builder.addFormDataPart("scenario_id", "" + myCityApplication.city.id);
        builder.addFormDataPart("pois[0][latitude]", "" + latitude);
        builder.addFormDataPart("pois[0][longitude]", "" + longitude);
        builder.addFormDataPart("pois[0][address]", "" + address.getText().toString());
        // Spinner position minus one gives the category index, because position 0 is excluded by
        // showDialog.
        builder.addFormDataPart("category_id", "" + reportCategories.get(category.getSelectedItemPosition() - 1).id);

        myCityApplication.api.submitReport(myCityApplication.city.id, builder.build()).enqueue(new Callback<APIResponse<Info>>() {
            @Override
            public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                // Success here means APIUtils accepted the response; any other HTTP result and any
                // network failure lead to the failure notification.
                if (APIUtils.checkAPIResponseNoDialog(ReportCreateActivity.this, call, this, response)) {
                    showFinalNotification(true);
                } else {
                    try {
                        response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showFinalNotification(false);
                }
            }

            @Override
            public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                showFinalNotification(false);
                t.printStackTrace();
            }
        });
    }

    private MultipartBody.Builder addImagesToRequestBody(MultipartBody.Builder builder, List<Uri> images) {
        for (int i = 0, size = images.size(); i < size; i++) {
            Uri image = images.get(i);
            File file = new File(Utils.getFileFromUri(this, image));
            if (!file.exists()) {
                file = new File(images.get(i).toString());
                file.exists();
            }
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("photos[" + i + "]", file.getName(), requestFile);
        }
        return builder;
    }

    /**
     * Builds an ongoing notification with a determinate bar at 0 of 100 and keeps the manager and
     * builder in fields for updateNotificationBar.
     */
    private void showUploadNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(getApplicationContext());
        notificationBuilder.setOngoing(true)
                .setContentTitle("Invio segnalazione")
                .setContentText("Invio della segnalazione in corso....")
                .setColor(myCityApplication.PRIMARY_COLOR)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setProgress(100, 0, false);

        // From API 26 a notification without a channel is not shown, so the channel my_channel_02
        // is created and assigned first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Then create the notification channel
            CharSequence name = "mycity";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("my_channel_02", name, importance);
            notificationBuilder.setChannelId("my_channel_02");
            notificationManager.createNotificationChannel(mChannel);
        }
        notification = notificationBuilder.build();
        notificationManager.notify(notificationID, notification);
    }

    /**
     * Not ongoing and without a progress bar, so once it replaces the upload notification the user
     * can dismiss it.
     */
    private void showFinalNotification(boolean isSuccessfull) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(getApplicationContext());
        notificationBuilder.setContentTitle(isSuccessfull ? "Caricamento completato" : "Caricamento non riuscito")
                .setColor(myCityApplication.PRIMARY_COLOR)
                .setContentText(isSuccessfull ? "Invio della segnalazione completato con successo" : "Invio della segnalazione non riuscito, riprova")
                .setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Then create the notification channel
            CharSequence name = "mycity";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("my_channel_02", name, importance);
            notificationBuilder.setChannelId("my_channel_02");
            notificationManager.createNotificationChannel(mChannel);
        }
        notification = notificationBuilder.build();
        notificationManager.notify(notificationID, notification);
    }

    /**
     * Reuses the builder and manager stored by the last show call, so one of them must have run
     * first, or these fields are null.
     */
    private void updateNotificationBar(int progress) {
        notificationBuilder.setProgress(100, progress, false);
        notification = notificationBuilder.build();
        notificationManager.notify(notificationID, notification);
    }

    /**
     * Clears every marker so only the current point is shown, then zooms to level 16 on it;
     * googleMap must already be set.
     */
    private void setPoi() {
        googleMap.clear();
        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude));
        googleMap.addMarker(marker);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(marker.getPosition());
        builder.build();
        CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16);
        googleMap.animateCamera(camera);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
    }

    private void downloadReportCategory() {
        // The spinner shows a loading state until a response or a failure clears
        // isCategoriesDownloading.
        isCategoriesDownloading = true;
        ((ReportCategoryAdapter) category.getAdapter()).setLoading(isCategoriesDownloading);
        myCityApplication.api.reportCategories(myCityApplication.city.id).enqueue(new Callback<APIResponse<List<Info>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
                if (APIUtils.checkAPIResponse(ReportCreateActivity.this, call, this, response)) {
                    isCategoriesDownloading = false;
                    // Kept for the index lookup in startUpload and handed to the adapter to fill
                    // the spinner.
                    reportCategories = response.body().getData();
                    ((ReportCategoryAdapter) category.getAdapter()).setLoading(isCategoriesDownloading, reportCategories);
                }
            }

            @Override
            public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
                isCategoriesDownloading = false;
                ((ReportCategoryAdapter) category.getAdapter()).setLoading(isCategoriesDownloading);
                Toast.makeText(ReportCreateActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Lets the autocomplete listener move the marker from now on.
        isMapInited = true;
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping GPS here means location updates don't keep arriving while the screen is in the
        // background.
        stopGpsTracking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onImagePickedSelected(Uri image, ImageView imageView) {

    }

    @Override
    public void pickImage() {
        // The picker needs WRITE_EXTERNAL_STORAGE; without it the permission is requested with
        // request code 69.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            imagePicker.choosePicture();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    69);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result whose request code is not 69 goes to the image picker.
        if (requestCode != 69) {
            imagePicker.handleActivityResult(resultCode, requestCode, data);
        } else if (requestCode == Env.REQUEST_CODE_PERMISSION && resultCode == RESULT_OK) {
            startGpsTracking();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted location request (REQUEST_CODE_PERMISSION) starts the tracking the GPS button
        // asked for. Every result is forwarded to the picker.
        if (requestCode == Env.REQUEST_CODE_PERMISSION && checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && checkPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            startGpsTracking();
        imagePicker.handlePermission(requestCode, grantResults);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates and marker update first, so they change even if the geocoding below fails.
        if (location != null) {
            latitude = (location.getLatitude());
            longitude = (location.getLongitude());
            setPoi();
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // Reverse geocoding runs on the calling thread and asks for one address; a null or
                // empty result leaves the field unchanged.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses == null || addresses.isEmpty()) {
                    return;
                }
                Address firstAddress = addresses.get(0);
                String addressLine = firstAddress.getAddressLine(0);
                // The tag marks this setText as coming from GPS for the text watcher, and is
                // cleared right after so later edits count as typed by hand.
                address.setTag("by_location");
                address.setText(addressLine);
                address.setTag(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The remaining LocationListener callbacks are left empty.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }
}
