/*
 * Shows the detail page of one content item: a header image, title, abstract, an HTML body in a
 * WebView, a gallery preview, downloadable attachments, key/value meta rows, groups of related
 * items, like and share counters, and a map of its points of interest. When the intent carries a
 * "DEEPLINK" extra whose path reads scenario/slug/id, onCreate binds the views, starts the MapView
 * and asks the API for the item. contentCallback then fills each section in a fixed order and
 * finally hands the item to the subclass through setupSpecificLabel and onContentDownloaded. The
 * map and the content arrive independently, so the shared fields googleMap, info and mapInited let
 * initPois draw the markers whichever of the two arrives last.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.model.Meta;
import it.fendanex.mycity.model.Poi;
import it.fendanex.mycity.model.Related;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.SharableManager;
import it.fendanex.mycity.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract base of the detail screens: the layout, the loading and the common sections live here,
 * while subclasses supply only the two hooks at the end, which run after every common section is
 * filled.
 */
public abstract class DetailActivity extends MyCityActivity implements OnMapReadyCallback {

    @BindView(R.id.toolbar_simple) public Toolbar customToolbar;

    @BindView(R.id.activity_detail_coordinatorlayout) public CoordinatorLayout coordinatorLayout;

    @BindView(R.id.activity_detail_appbar)    public AppBarLayout appBarLayout;

    @BindView(R.id.activity_detail_header_image) public ImageView headerImage;

    @BindView(R.id.activity_detail_decoration_layout) public FrameLayout decorationLayout;

    @BindView(R.id.activity_detail_cta_layout) public LinearLayout ctaLayout;

    @BindView(R.id.activity_detail_title) public TextView title;

    @BindView(R.id.activity_detail_abstract) public TextView abstractText;

    @BindView(R.id.activity_detail_description) public WebView description;

    @BindView(R.id.activity_detail_gallery_layout) public View galleryLayout;

    @BindView(R.id.activity_detail_gallery_label) public TextView galleryLabel;

    @BindView(R.id.activity_detail_gallery_preview) public ImageView galleryPreview;

    @BindView(R.id.activity_detail_gallery_see_more) public TextView gallerySeeMore;

    @BindView(R.id.activity_detail_attachments_layout) public LinearLayout attachmentsLayout;

    @BindView(R.id.activity_detail_attachments_label) public TextView attachmentsLabel;

    @BindView(R.id.activity_detail_mapview) public MapView mapView;

    @BindView(R.id.activity_detail_publish_date) public TextView date;

    @BindView(R.id.activity_detail_meta_container) public LinearLayout metaContainer;

    @BindView(R.id.activity_detail_meta_layout) public LinearLayout metaLayout;

    @BindView(R.id.activity_detail_meta_decoration) public View metaDecoration;

    @BindView(R.id.activity_detail_related_container) public LinearLayout relatedContainer;

    @BindView(R.id.activity_detail_cta_label) public TextView ctaLabel;

    @BindView(R.id.item_share_like_counter) public TextView likeCounter;

    @BindView(R.id.item_share_share_counter) public TextView shareCounter;

    /**
     * Item shown by the page; it stays null until contentCallback accepts a response, which is why
     * initPois checks it and why the other init methods are only called from that callback.
     */
    protected Info info;

    @BindView(R.id.item_share_like_cta_label) public TextView likeCtaLabel;

    @BindView(R.id.item_share_like_cta_layout) public View likeCtaLayout;

    @BindView(R.id.item_share_like_cta_icon) public ImageView likeCtaIcon;

    @BindView(R.id.item_share_layout) public View shareLayout;

    @BindView(R.id.item_share_share_cta_label) public TextView shareCtaLabel;

    @BindView(R.id.item_share_share_cta_layout) public View shareCtaLayout;

    @BindView(R.id.item_share_share_cta_icon) public ImageView shareCtaIcon;

    @BindView(R.id.activity_detail_divider_gallery) public View dividerGallery;

    @BindView(R.id.activity_detail_divider_contacts) public View dividerContacts;

    @BindView(R.id.activity_detail_divider_related) public View dividerRelated;

    private GoogleMap googleMap;
    /**
     * Set once the markers are drawn, so whichever of the two initPois calls (from onMapReady or
     * from the content callback) comes second returns without drawing again.
     */
    private boolean mapInited = false;
    /**
     * Links each added marker to the poi it stands for; a new map is created each time the markers
     * are drawn.
     */
    private HashMap<Marker, Poi> markedPois;
    /**
     * Page template for the body: the font-face rule points at a font in the app assets, and the
     * #TEXT marker is where initBaseContents inserts the body text.
     */
    private String bodyHtml = "<html>\n" +
            "<head>\n" +
            "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\n" +
            "<meta name=\"viewport\" content=\"width=device-width\"/>    " +
            "<style type=\"text/css\">\n" +
            "@font-face {\n" +
            "    font-family: Titillium-Regular;\n" +
            "    src: url(\"file:///android_asset/fonts/Titillium-Regular.otf\")\n" +
            "}\n" +
            "body {" +
            "    background-color: #FFFFFF;\n" +
            "    font-family: Titillium-Regular;\n" +
            "    font-size: 20px;\n" +
            "}\n" +
            "</style>\n" +
            "</head>\n" +
            "<body style=\"margin: 0; padding: 0\">\n" +
            "#TEXT\n" +
            "</body>\n" +
            "</html>";
    /**
     * Scenario id read from the deep link path; it stays 0 when the activity opens without a
     * parsable link.
     */
    private int idExtraScenario;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must come before anything below, because every @BindView field is null until
        // this call.
        ButterKnife.bind(this);

        // inits the map
        mapView.onCreate(savedInstanceState);
        // The map is delivered later through onMapReady; until then googleMap stays null and
        // initPois skips its work.
        mapView.getMapAsync(this);

        // draws the background gradient
        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        // sets the gallery preview layout
        setupGallery();

        // sets webview options
        setupWebView();

        // extracts arguments from the deeplink
        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("DEEPLINK")) {
            Uri uri = Uri.parse(getIntent().getExtras().getString("DEEPLINK"));
            List<String> params = uri.getPathSegments();
            // scenario/slug/id; a shorter path or a non-numeric id is no link of the app
            if(params.size()>2) {
                try {
                    // For a path such as /12/offices/345 the segments are "12", "offices" and
                    // "345", giving scenario 12, slug offices and item 345.
                    idExtraScenario = Integer.parseInt(params.get(0));
                    String slug = params.get(1);
                    int id = Integer.parseInt(params.get(2));

                    setupFromDeeplink(idExtraScenario, slug, id);
                } catch (NumberFormatException e) {
                    // A non-numeric segment lands here: the stack trace is printed, no request is
                    // sent and the page keeps its empty layout.
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void onResume() {
        // MapView needs every activity lifecycle event passed on to it; each override below
        // forwards one event to the map.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView writes its own state into the same bundle, which mapView.onCreate in
        // onCreate receives again after a restart.
        mapView.onSaveInstanceState(outState);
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

    private void setupWebView() {
        // Link taps in the body are handed to myWebViewClient, which routes them to other apps
        // instead of loading them inside the view.
        description.setWebViewClient(new myWebViewClient());
        description.getSettings().setAllowFileAccess(true);
        description.getSettings().setPluginState(WebSettings.PluginState.ON);
        description.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        description.getSettings().setLoadWithOverviewMode(true);
        description.getSettings().setUseWideViewPort(true);
        // JavaScript, DOM storage and media playback without a tap are enabled for whatever the
        // server-supplied body contains.
        description.getSettings().setJavaScriptEnabled(true);
        description.getSettings().setMediaPlaybackRequiresUserGesture(false);
        description.getSettings().setAllowContentAccess(true);
        description.getSettings().setLoadsImagesAutomatically(true);
        description.getSettings().setDomStorageEnabled(true);
        description.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= 16) {
            // These two settings keep pages loaded from file URLs from reading other files or
            // other origins; the version check skips them below API 16.
            description.getSettings().setAllowUniversalAccessFromFileURLs(false);
            description.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        description.setVerticalScrollBarEnabled(false);
        description.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Sizes the gallery preview and the "+N" overlay to the same 16:9 box spanning the screen
     * width minus 32dp.
     */
    private void setupGallery() {
        // sets the image width
        int width = Utils.getScreenSizePx(this)[0] - Utils.dpToPx(this, 32);

        // sets the image height
        int height = (width/16)*9;

        // builds the layouparams for the image
        ViewGroup.LayoutParams params = this.galleryPreview.getLayoutParams();
        // Example: a 1080px screen at density 3 gives 1080 - 96 = 984px wide; 984/16 is 61 by
        // integer division, times 9 gives 549px high, so the rounding makes the box slightly
        // flatter than 16:9. The params objects are changed in place, before the first layout
        // pass.
        params.width = width;
        params.height = height;

        // builds the layouparams for the +x immagine
        ViewGroup.LayoutParams paramsSeeMore = this.gallerySeeMore.getLayoutParams();
        paramsSeeMore.width = width;
        // The overlay gets the same size as the preview so the two boxes match.
        paramsSeeMore.height = height;
    }

    /**
     * Starts loading the item; the answer is handled by contentCallback, which Retrofit calls on
     * the main thread, so it may touch the views.
     */
    protected void setupFromDeeplink(int idScenario, String slug, int idInfo) {
        // init the toolbar back button
        initBackToolbar(customToolbar, "");

        // builds the params for contents API
        String params = "gallery,pois,attachments";

        // The extra relation names depend on the slug: "offices", for example, asks for
        // "gallery,pois,attachments,administrations,employees", while an unknown slug gets only
        // the three common ones.
        if(slug.equals("employees"))
            params += ",administrations,offices";
        else if(slug.equals("offices"))
            params += ",administrations,employees";
        else if(slug.equals("administrations"))
            params += ",offices,employees";
        else if(slug.equals("surveys"))
            params += ",questions";

        // calls the get content method of the API
        myCityApplication.api.content(idScenario, slug, idInfo, params).enqueue(contentCallback);
    }

    protected Callback<APIResponse<Info>> contentCallback = new Callback<APIResponse<Info>>() {
        @Override
        public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
            // Nothing is filled unless APIUtils.checkAPIResponse accepts the response; it is given
            // the call and this callback along with the response.
            if(APIUtils.checkAPIResponse(DetailActivity.this, call, this, response)) {
                // inits the contents from called data
                info = response.body().getData();

                // inits the cover image
                initImage(info.image_url);

                // inits the common contents
                initBaseContents(info.title, info.abstract_text, info.body);

                // inits the share layout
                initShare(info);

                // inits the pois map; the init method contains the check for null pois
                initPois();

                // inits the gallery layout; the init method contains the check for emtpy gallery
                initGallery();

                // inits the attachment list; the init method contains the check for empty attachments
                initAttachments();

                // inits the meta data; the method contains the check for NULL meta
                initMeta();

                // inits the related layout; the methods contains the check for empty related
                initRelated();

                // invokes the setup of the specific contents
                setupSpecificLabel(info);

                // invokes an abstract method to customize the DetailActivity
                onContentDownloaded(info);
            }
        }

        @Override
        public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
            // A failed request only shows a toast; info keeps its previous value and no section is
            // redrawn.
            Toast.makeText(DetailActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Shows the header image at full screen width in 16:9 and opens it full screen on tap; a null
     * or empty url hides the header instead.
     */
    protected void initImage(String url) {
        if(url != null && !url.isEmpty()) {
            // sets the header image in the layout
            headerImage.setVisibility(View.VISIBLE);

            // sets the imageview height
            int width = Utils.getScreenSizePx(this)[0];
            // Example: a 1080px wide screen gives 1080/16 = 67 by integer division, times 9 gives
            // 603px high.
            int height = (width/16)*9;
            ViewGroup.LayoutParams param = headerImage.getLayoutParams();
            param.height = height;

            // Picasso is asked for an image of exactly the view size, cropped from the centre; the
            // placeholder shows while loading and remains on error.
            Picasso.get().load(url)
                    .resize(width, height)
                    .centerCrop()
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(headerImage);

            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap wraps the single url in a one-item Media list, passed to
                    // ImageFullScreenActivity as the "MEDIAS" extra; the cast to ArrayList is
                    // needed for putExtra.
                    Media media = new Media();
                    media.url = url;
                    List<Media> list = new ArrayList<>();
                    list.add(media);
                    Intent intent = new Intent(DetailActivity.this, ImageFullScreenActivity.class);
                    intent.putExtra("MEDIAS", (ArrayList<Media>)list);
                    startActivity(intent);
                }
            });
        } else {
            // makes invisible the imageview
            headerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Each text section is shown only when its text is non-empty and hidden otherwise, so a
     * missing field leaves no empty gap.
     */
    protected void initBaseContents(String title, String abstractText, String body) {
        if(title != null && !title.isEmpty()) {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        } else {
            this.title.setVisibility(View.GONE);
        }

        if(abstractText != null && !abstractText.isEmpty()) {
            this.abstractText.setVisibility(View.VISIBLE);
            this.abstractText.setText(abstractText);
        } else {
            this.abstractText.setVisibility(View.GONE);
        }

        if(body != null && !body.isEmpty()) {
            description.setVisibility(View.VISIBLE);
            // Puts the body into the template at the #TEXT marker; the field itself is overwritten
            // with the filled page.
            bodyHtml = bodyHtml.replace("#TEXT", body);
            // The asset folder is the base URL and the data is declared UTF-8, matching the
            // charset in the template's meta tag.
            description.loadDataWithBaseURL("file:///android_asset/", bodyHtml, "text/html", "UTF-8", null);

            // builds an alternative html page for the body
            String rawBody = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
            rawBody += "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><meta name=\"viewport\" content=\"width=device-width\"/><style type=\"text/css\">@font-face {font-family: Titillium-Regular;src: url(\"file:///android_asset/fonts/Titillium-Regular.otf\")}";
            rawBody += "body {font-family: Titillium-Regular;font-size: 20px; font-color: #58595B}";
            rawBody += "</style></head><body style=\"margin: 0; padding: 0\">";
            rawBody += body;
            rawBody += "</body></html>";

        } else {
            description.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per attachment, icon and label tinted with the primary colour; tapping a row
     * starts downloadMedia for that entry.
     */
    protected void initAttachments() {
        if(info.attachments != null && info.attachments.size() != 0) {
            // inits the separator between the two columns
            int margin = Utils.dpToPx(this,8);

            // for each attachmnet
            for(final Media media : info.attachments) {
                // Inflating with attachToRoot false and adding the row afterwards lets it take its
                // layout params from attachmentsLayout.
                View itemView = getLayoutInflater().inflate(R.layout.item_attachment, attachmentsLayout, false);

                // inits the icon
                ImageView icon = itemView.findViewById(R.id.item_attachment_icon);
                icon.setColorFilter(myCityApplication.PRIMARY_COLOR);

                // inits the attachment label
                TextView label = itemView.findViewById(R.id.item_attachment_label);
                label.setTextColor(myCityApplication.PRIMARY_COLOR);
                label.setText(media.name);

                itemView.setOnClickListener(view -> downloadMedia(media));

                // add the view to the layout
                attachmentsLayout.addView(itemView);
            }

            // makes visible the attachments only if there is at least one
            if(attachmentsLayout.getChildCount() > 0) {
                attachmentsLabel.setVisibility(View.VISIBLE);
            }
        } else {
            // makes invisible the attachments label
            attachmentsLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first image is loaded as the preview; a tap opens the whole list full screen
     * starting at index 0.
     */
    protected void initGallery() {
        if(info.gallery != null && info.gallery.size() > 0) {
            galleryLayout.setVisibility(View.VISIBLE);
            dividerGallery.setVisibility(View.VISIBLE);
            galleryLabel.setVisibility(View.VISIBLE);

            Picasso.get().load(info.gallery.get(0).url).into(galleryPreview);

            galleryLayout.setOnClickListener(view -> startFullScreenImageMedia(info.gallery, 0));

            // For five images the overlay reads "+ 5 foto"; the count is the full list size, the
            // previewed image included.
            gallerySeeMore.setText("+ " + info.gallery.size() + " " + "foto");
        } else {
            // With no gallery only the divider is hidden here; galleryLayout and galleryLabel keep
            // the visibility the layout gave them.
            dividerGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one key/value row per meta entry below a bar in the primary colour, and hides the whole
     * container when there are no entries.
     */
    protected void initMeta() {
        if(info.meta != null && info.meta.size() > 0) {
            // The contacts divider is shared with initPois, so the meta rows or the map each make
            // it visible.
            dividerContacts.setVisibility(View.VISIBLE);
            metaContainer.setVisibility(View.VISIBLE);

            metaDecoration.setBackgroundColor(myCityApplication.PRIMARY_COLOR);

            for(Meta meta : info.meta) {
                // creates the view from the layout
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_meta, metaLayout, false);

                TextView itemKey = itemView.findViewById(R.id.item_meta_key);
                TextView itemValue = itemView.findViewById(R.id.item_meta_value);

                // sets the values to the views
                itemKey.setText(meta.key);
                itemValue.setText(meta.value);

                // adds the view in the container
                metaLayout.addView(itemView);
            }
        } else {
            metaContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one block per relation group; with no groups nothing is added and dividerRelated
     * keeps its layout state.
     */
    protected void initRelated() {
        if(info.related != null && info.related.size() > 0) {
            for(Related related : info.related) {
                buildRelatedItem(related.relations, related.relation_name);
            }
        }
    }

    /**
     * Draws one tinted marker per poi and fits the camera around them. It works only when the map
     * and the content are both present and nothing has been drawn yet, so the second of its two
     * callers does the drawing and any later call returns at once.
     */
    protected void initPois() {
        if(!mapInited && googleMap != null && info != null) {
            // hides the map if there is no poi
            if(info.pois == null || info.pois.size() == 0) {
                // A null or empty poi list hides the map and leaves mapInited false.
                mapView.setVisibility(View.GONE);
                return;
            }

            // makes the map view visible
            mapView.setVisibility(View.VISIBLE);
            dividerContacts.setVisibility(View.VISIBLE);
            // Set before the markers are added, so a call made while this one runs is already
            // blocked.
            mapInited = true;

            // creates a custom map marker
            int markerSize = Utils.dpToPx(this, 40);
            Drawable markerDrawable = getResources().getDrawable(R.drawable.ic_action_poi_map);
            // The pin is tinted with the primary colour before being turned into a 40dp bitmap
            // icon shared by all markers.
            markerDrawable.setTint(myCityApplication.PRIMARY_COLOR);
            BitmapDescriptor markerIcon = Utils.getMarkerIconFromDrawable(markerSize, markerDrawable);

            // used to get the map zoom bounds
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // for each point of interest
            markedPois = new HashMap<>();
            for (Poi poi : info.pois) {
                Marker marker = googleMap.addMarker(new MarkerOptions().title(poi.title)
                        .icon(markerIcon)
                        .position(new LatLng(poi.latitude, poi.longitude)));

                markedPois.put(marker, poi);
                // Every position also goes into the bounds builder, so the final bounds contain
                // all markers.
                builder.include(new LatLng(poi.latitude, poi.longitude));
            }

            // build needs at least one point; the empty case returned above, so every list
            // reaching here has one.
            LatLngBounds bounds = builder.build();

            // used to fit the markers in the map space
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Utils.dpToPx(DetailActivity.this, 8)));
                    googleMap.getUiSettings().setZoomGesturesEnabled(true);
                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                }
            });
        }
    }

    /**
     * Shows the like and share counts as plain numbers and lets SharableManager draw both buttons
     * in the item's current state.
     */
    protected void initShare(Info info) {
        // sets the counters
        likeCounter.setText("" + info.likes);
        shareCounter.setText("" + info.shares);

        // toggles the flags
        SharableManager.drawLike(likeCtaLayout, info, this);
        SharableManager.drawShare(shareCtaLayout, info, this);

        // sets the click listener
        likeCtaLayout.setOnClickListener(view -> {
            // toggles the like
            SharableManager.toggleLikeAPI(likeCtaLayout, info, this, new Callback<APIResponse<Info>>() {
                @Override
                public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                    // checks the response
                    APIUtils.checkAPIResponse(DetailActivity.this, call, this, response);
                }

                @Override
                public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                    // On failure takeBackLike runs and the counter is redrawn from the item's
                    // value afterwards.
                    SharableManager.takeBackLike(likeCtaLayout, info, DetailActivity.this);
                    likeCounter.setText("" + info.likes);
                }
            });

            // updates the view counter for the like
            likeCounter.setText("" + info.likes);
        });

        shareCtaLayout.setOnClickListener(view -> {
            // Only a share reported with an item changes anything; the no-argument variant below
            // does nothing.
            SharableManager.share(DetailActivity.this, info, new SharableManager.OnShareCallbackListener() {
                @Override
                public void onShareCallbackListener(Info info) {
                    // increments the share counter
                    info.shares++;

                    // sets the sharable object as shared
                    info.shared = true;

                    // redraws the share counter
                    shareCounter.setText(""+info.shares);

                    // redraws the button as shared
                    SharableManager.drawShare(shareCtaLayout, info, DetailActivity.this);
                }

                @Override
                public void onShareCallbackListener() {

                }
            });
        });
    }

    /**
     * Saves the attachment in the public Downloads folder under media.file_name, with a
     * notification shown while it runs and after it completes; DownloadManager performs the
     * transfer outside the activity. Without the storage permission it only asks for it, and the
     * request itself starts no download.
     */
    private void downloadMedia(Media media) {
        if(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(media.url));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, media.file_name);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Env.REQUEST_CODE_PERMISSION);
        }
    }

    private void requestPermission(String permission, int requestId) {
        // The user's answer arrives through onRequestPermissionsResult with the same request code.
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestId);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for initPois, which draws the markers now if the content has already arrived.
        this.googleMap = googleMap;
        // the content may have come first: its pois wait for the map
        initPois();
    }

    /**
     * Adds one titled block of related items. Each row shows a title, an optional subtitle and an
     * optional thumbnail, and a tap opens the detail screen that ModulesManager picks for the
     * item's type, with the item passed under "INFO".
     */
    protected void buildRelatedItem(List<Info> items, String relationName) {
        dividerRelated.setVisibility(View.VISIBLE);

        // creates the view from the layout
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_related_container, relatedContainer, false);

        // sets the relation label
        TextView label = itemView.findViewById(R.id.item_related_container_label);
        label.setText(relationName);

        // creates the container for the related elements
        LinearLayout relatedElementsContainer = itemView.findViewById(R.id.item_related_container_linearlayout);

        // for each related data
        for(final Info info : items) {
            // creates the item view from the item layout
            View relatedView = LayoutInflater.from(this).inflate(R.layout.item_related, relatedElementsContainer, false);

            // sets the title
            TextView title = relatedView.findViewById(R.id.item_related_title);
            title.setText(info.title);

            // sets the subtitle
            TextView subtitle = relatedView.findViewById(R.id.item_related_subtitle);
            // Empty subtitles and thumbnails are hidden, so the row reserves no space for them.
            if(info.abstract_text != null && info.abstract_text.length() > 0) {
                subtitle.setText(info.abstract_text);
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }

            // sets the image
            ImageView icon = relatedView.findViewById(R.id.item_related_icon);
            if(info.image_thumb_url != null && info.image_thumb_url.length() > 0) {
                Picasso.get().load(info.image_thumb_url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(icon);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // sets the click listener
            relatedView.setOnClickListener(view -> {
                // get the intent to invoke
                Intent intent = ModulesManager.getIntentDetailFromInfoType(DetailActivity.this, info.type);
                intent.putExtra("INFO", info);
                startActivity(intent);
            });

            // adds the item view to the container
            relatedElementsContainer.addView(relatedView);
        }

        // set the dashed divider
        relatedElementsContainer.setDividerDrawable(getDrawable(R.drawable.line_dashed));
        // SHOW_DIVIDER_MIDDLE draws the dashed line only between rows, never before the first row
        // or after the last.
        relatedElementsContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // adds the related item in the container
        relatedContainer.addView(itemView);
    }

    /**
     * Sends every link tapped in the body to another app and always returns true, so the WebView
     * itself never navigates away from the page.
     */
    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("mailto:")){
                // For mailto links, the part after the first colon becomes the recipient handed to
                // the email app chooser.
                url = url.substring(url.indexOf(":")+1);
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", url, null));
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
            else if(url.startsWith("tel:")){
                // tel links open the dialler with the number filled in; ACTION_DIAL does not place
                // the call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse(url));
                startActivity(phoneIntent);
            }
            else {
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(httpIntent);
            }
            return true;
        }
    }

    /** ABSTRACT METHODS */
    public abstract void onContentDownloaded(Info info);

    /**
     * Called from contentCallback just before onContentDownloaded, with the same item.
     */
    public abstract void setupSpecificLabel(Info info);
}
