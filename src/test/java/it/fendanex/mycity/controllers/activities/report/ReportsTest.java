/*
 * Drives the reports module end to end against the shared stub server. Each test launches the app
 * through AppHost, moves between screens by tapping visible labels, and then checks both what is
 * on screen and what the server now holds. The helpers cover the shared steps: opening the module,
 * filling the new-report form, returning a picked photo as the picker's result, and confirming a
 * send. Server data is read and changed directly through StubServer lists and by-id lookups. The
 * report counts asserted here (five before a send, six after one) come from the data the server
 * starts with.
 */
package it.fendanex.mycity.controllers.activities.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import it.fendanex.mycity.AppHost;
import it.fendanex.mycity.MyCityTestRunner;
import it.fendanex.mycity.R;
import it.fendanex.mycity.view.adapters.ReportCategoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Citizen reports (J20-J22) from the reports module of Borgo Fiorito against the stub backend.
 */
@RunWith(MyCityTestRunner.class)
public class ReportsTest {
    /**
     * One StubServer instance from get. Tests read its recorded requests and lists, and also
     * change them (failing paths, removed rows) before or while driving the app.
     */
    private final StubServer server = StubServer.get();

    /** The reports module, as a returning user (null: a guest) opens it from the home screen. */
    private AppHost openReports(String email) {
        // Launches as the given account with city 1, then reaches the module through the same two
        // taps a user makes.
        AppHost host = AppHost.launchAs(email, 1);
        host.tap("Moduli");
        host.tap("SEGNALAZIONI");
        return host;
    }

    private static void menu(AppHost host, int item) {
        // Clicks the item on the top activity through its Robolectric shadow. The settle call runs
        // the work the click queued, so the next screen, dialog or toast is in place before the
        // caller asserts.
        shadowOf(host.top()).clickMenuItem(item);
        host.settle();
    }

    /** The new-report form of a signed-in user with the category chosen and the title typed. */
    private AppHost filledForm() {
        // Signs in, opens the form from the menu and fills category, title and description. The
        // photo and the place are left to each caller.
        AppHost host = openReports("mario.rossi@example.com");
        menu(host, R.id.menu_reports_new);
        host.select(R.id.activity_report_create_category, "Illuminazione pubblica");
        host.type(R.id.activity_report_create_title, "Lampione rotto");
        host.type(R.id.activity_report_create_description, "Il vetro del lampione è rotto.");
        return host;
    }

    /** A photo chosen in the system picker: "+" tile, gallery, and the picker's result. */
    private static void pickPhoto(AppHost host, String id) {
        // These two taps reach the gallery option only when no permission request stops them. The
        // first test grants that request explicitly; the body test grants storage permission
        // before calling this.
        host.tap("Aggiungi");
        host.tap("Scegli dalla galleria");
        Uri photo = Uri.parse("content://media/external/images/media/" + id);
        // Registers a readable stream for the URI before handing it back, so the form can open the
        // picked image. The id only makes each URI distinct, which lets two picks add two gallery
        // entries.
        shadowOf(host.app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // Delivers the picker's result to the activity that started it, just as the system would
        // after a choice.
        host.returnFromExternal(Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static void send(AppHost host) {
        // The second tap confirms the dialog that the send button opens; without it nothing is
        // sent.
        host.tap("INVIA SEGNALAZIONE");
        host.tap("Ok");
    }

    private static Notification notification(AppHost host) {
        // Returns the newest posted notification, the last one in the shadow's list. If none has
        // been posted yet, get fails because the index is -1.
        List<Notification> all = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    /** The markers of the (first) map on screen. */
    private static List<Marker> markers(AppHost host) {
        List<GoogleMap> map = new ArrayList<>();
        // getMapAsync hands the map over through a callback. Idling the main looper runs that
        // callback, so the list holds the map before index 0 is read.
        AppHost.views(host.top().getWindow().getDecorView(), MapView.class).get(0).getMapAsync(map::add);
        shadowOf(Looper.getMainLooper()).idle();
        return map.get(0).getMarkers();
    }

    private JsonObject newestReport() {
        // Treats the last element of the reports list as the newest, which holds because a report
        // created by the app ends up last there.
        return server.list("reports").get(server.list("reports").size() - 1).getAsJsonObject();
    }

    @Test
    public void fileAReportWithAPhotoAndTheGpsPosition() {
        AppHost host = filledForm();
        Activity form = host.top(ReportCreateActivity.class);

        // Each device permission is asked for first; once granted, what the tap asked for goes on.
        host.tap("Aggiungi");
        // The first tap only asks for a permission, with request code 69. The chooser appears only
        // after answerPermissions grants it; back closes the chooser so that pickPhoto can start
        // again from the tile.
        assertEquals(69, shadowOf(form).getLastRequestedPermission().requestCode);
        host.answerPermissions(true);
        assertTrue(host.shows("Scegli dalla galleria"));
        host.back();
        pickPhoto(host, "42");

        LocationManager gps = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.3191);
        here.setLongitude(11.3311);
        // GPS is enabled and given a last known location before the address icon is tapped, so the
        // form can read a position at once instead of waiting for a fix.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        host.tap(R.id.activity_report_create_address_icon);
        // The location icon asks for its own permission, with request code 334, separate from the
        // photo one.
        assertEquals(334, shadowOf(form).getLastRequestedPermission().requestCode);
        host.answerPermissions(true);
        assertTrue(host.shows("Via Roma 20, 53100 Borgo Fiorito SI"));
        // After the position is resolved, the form's map carries exactly one marker.
        assertEquals(1, markers(host).size());

        send(host);
        // The upload finishes in the background and reports through notifications. waitFor polls
        // until the newest title is the completion one; the text and the channel are then read
        // from that same notification.
        host.waitFor("the final notification", () -> "Caricamento completato".equals(notification(host).extras.getString(Notification.EXTRA_TITLE)));
        assertEquals("Invio della segnalazione completato con successo", notification(host).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("my_channel_02", notification(host).getChannelId());
        // After sending, the collection screen is on top again, and the user's own list must
        // already include the new title.
        host.top(ReportsCollectionActivity.class);
        menu(host, R.id.menu_reports_my_reports);
        assertTrue(host.shows("Lampione rotto"));

        // Checks the record on the server: the category is stored as an object with its title, and
        // the first poi carries the address and latitude read from GPS. The gallery holds the
        // single picked photo.
        JsonObject report = newestReport();
        assertEquals("Illuminazione pubblica", report.getAsJsonObject("category").get("title").getAsString());
        JsonObject poi = report.getAsJsonArray("pois").get(0).getAsJsonObject();
        assertEquals("Via Roma 20, 53100 Borgo Fiorito SI", poi.get("address").getAsString());
        assertEquals(43.3191, poi.get("latitude").getAsDouble(), 1e-9);
        assertEquals(1, report.getAsJsonArray("gallery").size());
    }

    @Test
    public void browseTheReportsAndOneDetailAndLikeIt() {
        AppHost host = openReports("mario.rossi@example.com");
        // Both status labels show on the first screen, so the list covers reports in more than one
        // state.
        assertTrue(host.shows("Risolta"));
        assertTrue(host.shows("In attesa"));
        assertTrue(host.shows("Cassonetti pieni al parco"));
        // Turned, the screen lists them again.
        host.recreate();
        assertTrue(host.shows("Cassonetti pieni al parco"));
        host.tap("Buca in via Roma");
        host.top(ReportDetailActivity.class);
        assertTrue(host.shows("Risolta"));
        assertEquals(1, markers(host).size());
        assertTrue(host.shows("La buca è stata chiusa dalla squadra manutenzione strade il 9 luglio. Grazie della segnalazione."));
        assertTrue(host.shows("Verbale di intervento"));
        // The detail gallery has two items, which matches the two gallery entries report 1 holds
        // on the server.
        assertEquals(2, ((RecyclerView) host.top().findViewById(R.id.activity_detail_report_gallery)).getAdapter().getItemCount());
        assertEquals("Via Roma 12, 53100 Borgo Fiorito SI", markers(host).get(0).getSnippet());

        // A like raises report 1's count to 5 both on screen and on the server. The server stores
        // the user's id as the string "1" in liked_by, which is why the quoted form is searched.
        host.tap(R.id.item_share_report_like_layout);
        assertTrue(host.shows("5"));
        JsonObject report = server.byId("reports", 1);
        assertEquals(5, report.get("likes").getAsInt());
        assertTrue(report.getAsJsonArray("liked_by").toString().contains("\"1\""));

        host.back();
        // Back on the collection, the map tab shows one marker per report that has a position.
        host.tap("Mappa");
        // Three of the city's four reports have a position.
        assertEquals(3, markers(host).size());
    }

    @Test
    public void myReportsAreTheSignedInUsersOwn() {
        AppHost host = openReports("mario.rossi@example.com");
        menu(host, R.id.menu_reports_my_reports);
        // Only reports of the signed-in user appear here; "Buca in via Roma" must be left out.
        host.top(ReportsUserActivity.class);
        assertTrue(host.shows("Cassonetti pieni al parco"));
        assertTrue(host.shows("Lampione spento in piazza Garibaldi"));
        assertFalse(host.shows("Buca in via Roma"));
        host.tap("Cassonetti pieni al parco");
        host.top(ReportDetailActivity.class);
        assertTrue(host.shows("In attesa"));
    }

    @Test
    public void failedLoadsAreTold() {
        // Both the reports and the categories paths are made to fail before the app is launched,
        // so every load in this test meets an error.
        server.failing.put("/reports", 0);
        server.failing.put("/report_categories", 0);
        AppHost host = openReports("mario.rossi@example.com");
        // The first toast comes from the collection's failed reports load.
        assertEquals(host.app.getString(R.string.error_request), ShadowToast.getTextOfLatestToast());
        menu(host, R.id.menu_reports_my_reports);
        host.top(ReportsUserActivity.class);
        // Opening the user's reports makes a second failed load and a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
        host.back();
        // The categories' spinner stops loading.
        menu(host, R.id.menu_reports_new);
        // Opening the form makes the categories load fail, which gives the third toast.
        assertEquals(3, ShadowToast.shownToastCount());
        Spinner categories = host.top(ReportCreateActivity.class).findViewById(R.id.activity_report_create_category);
        // On failure the adapter must leave its loading state, so the spinner does not wait for
        // ever.
        assertFalse(((ReportCategoryAdapter) categories.getAdapter()).isLoading());
    }

    @Test
    public void aGuestIsAskedToSignInBeforeSending() {
        AppHost guest = openReports(null);
        menu(guest, R.id.menu_reports_new);
        guest.select(R.id.activity_report_create_category, "Strade e marciapiedi");
        guest.type(R.id.activity_report_create_title, "Buca");
        // A guest who fills the form and taps send is met by the sign-in prompt. The request log
        // proves that no create call went out.
        guest.tap("INVIA SEGNALAZIONE");
        assertTrue(guest.shows("Accesso richiesto"));
        assertFalse(server.requests.toString().contains("POST /api/v1/scenarios/1/reports"));
    }

    @Test
    public void theFormStopsAMissingCategoryAndAnEmptyTitle() {
        AppHost host = openReports("mario.rossi@example.com");
        menu(host, R.id.menu_reports_new);
        host.type(R.id.activity_report_create_title, "Buca");
        // Sending without a category opens a dialog with the prompt text; CHIUDI closes it and
        // leaves the form as it was.
        host.tap("INVIA SEGNALAZIONE");
        assertTrue(host.screen().contains("Scegli la categoria della segnalazione"));
        host.tap("CHIUDI");

        host.select(R.id.activity_report_create_category, "Strade e marciapiedi");
        host.type(R.id.activity_report_create_title, "");
        host.tap("INVIA SEGNALAZIONE");
        // With a category but an empty title, the error is set on the title field itself and the
        // form stays on top.
        assertEquals("Inserisci il titolo", ((EditText) host.top().findViewById(R.id.activity_report_create_title)).getError().toString());
        host.top(ReportCreateActivity.class);
        assertFalse(server.requests.toString().contains("POST /api/v1/scenarios/1/reports"));
    }

    @Test
    public void theBodyCarriesEveryPhotoAndThePlaceChosenInTheAutocomplete() {
        AppHost host = filledForm();
        // The storage permission is granted beforehand, so both pickPhoto calls reach the gallery
        // option directly.
        shadowOf((Application) host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickPhoto(host, "7");
        pickPhoto(host, "8");

        AutoCompleteTextView address = host.top().findViewById(R.id.activity_report_create_address);
        address.requestFocus();
        address.setText("via dante");
        host.settle();
        // The suggestions drop down as on a device, whose window has the focus; the user taps the first.
        address.showDropDown();
        host.settle();
        // Picks the first suggestion of the popup that showDropDown opened.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        host.settle();
        send(host);
        // Waits until the server holds six reports, the five it starts with plus this one.
        host.waitFor("the report", () -> server.list("reports").size() == 6);

        JsonObject report = newestReport();
        assertEquals("Il vetro del lampione è rotto.", report.get("body").getAsString());
        assertEquals(2, report.getAsJsonArray("gallery").size());
        JsonObject poi = report.getAsJsonArray("pois").get(0).getAsJsonObject();
        // The address and both coordinates come from the suggestion chosen in the autocomplete,
        // not from GPS.
        assertEquals("Via Dante 5, 53100 Borgo Fiorito SI", poi.get("address").getAsString());
        assertEquals(43.3210, poi.get("latitude").getAsDouble(), 1e-9);
        assertEquals(11.3330, poi.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void aRefusedUploadEndsInAFailureNotification() {
        AppHost host = filledForm();
        // The city drops the category while the form is open.
        server.list("report_categories").remove(server.byId("report_categories", 2));
        send(host);
        // A refused upload ends with the failure title, and the server keeps its five reports.
        host.waitFor("the final notification", () -> "Caricamento non riuscito".equals(notification(host).extras.getString(Notification.EXTRA_TITLE)));
        assertEquals(5, server.list("reports").size());
    }

    @Test
    public void aRecycledCardShowsItsOwnReportsAddressAndCategory() {
        // Report 4 loses its category before the list loads.
        server.byId("reports", 4).remove("category");
        AppHost host = openReports(null);
        RecyclerView list = host.top().findViewById(R.id.fragment_list_recyclerview);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        TextView address = card.itemView.findViewById(R.id.item_report_address);
        TextView category = card.itemView.findViewById(R.id.item_report_category_text);
        // The card of "Buca in via Roma" is recycled for the report with no place and no category, then back.
        list.getAdapter().bindViewHolder(card, 3);
        assertEquals("Albero sulla proprietà privata", ((TextView) card.itemView.findViewById(R.id.item_report_title)).getText());
        assertEquals("", category.getText().toString());
        list.getAdapter().bindViewHolder(card, 0);
        assertTrue(address.getVisibility() == View.VISIBLE && address.getText().toString().equals("Via Roma 12, 53100 Borgo Fiorito SI"));
    }

    @Test
    public void aReportWhoseGalleryHoldsAFileThatIsNoPictureOpens() {
        // Marks the second gallery item of report 1 as a PDF. Its detail must still open and show
        // that item's title.
        server.byId("reports", 1).getAsJsonArray("gallery").get(1).getAsJsonObject().addProperty("mime_type", "application/pdf");
        AppHost host = openReports(null);
        host.tap("Buca in via Roma");
        host.top(ReportDetailActivity.class);
        assertTrue(host.shows("Verbale di intervento"));
    }
}
