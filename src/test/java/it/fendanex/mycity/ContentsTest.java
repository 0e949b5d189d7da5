/*
 * Exercises the explore tab's menus and search, the news and events module, the content detail,
 * and like and share, against the StubServer, mostly as a guest of scenario 1. The helpers read
 * the Info extra of the top activity and the last Intent the host recorded as sent out of the app.
 * Tests can therefore assert on what would open another app without leaving Robolectric. Links in
 * a detail's body are tested by calling the WebView client's override hook directly and then
 * settling the host.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import it.fendanex.mycity.controllers.activities.cms.ContentDetailActivity;
import it.fendanex.mycity.controllers.activities.cms.ContentsCollectionActivity;
import it.fendanex.mycity.controllers.activities.misc.ImageFullScreenActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventDetailActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventsCollectionActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The city's information menus, search, news and events, the content detail, like and share
 * (J15-J19), each from its entry against the stub backend.
 */
@RunWith(MyCityTestRunner.class)
public class ContentsTest {
    private final StubServer server = StubServer.get();

    /**
     * Reads the Serializable "INFO" extra of the top activity; asserting on its id checks that the
     * tapped item was the one opened.
     */
    private static Info info(AppHost host) {
        return (Info) host.top().getIntent().getSerializableExtra("INFO");
    }

    /**
     * host.external is read as an ordered list, so its last element is the most recent outgoing
     * intent; an empty list would throw here.
     */
    private static Intent lastExternal(AppHost host) {
        return host.external.get(host.external.size() - 1);
    }

    /** A tap on a link of the page's text: what the app sent out for it. */
    private static Intent followLink(AppHost host, Activity detail, String url) {
        WebView body = detail.findViewById(R.id.activity_detail_description);
        // The WebViewClient is taken from the Robolectric shadow, so the app's own override
        // decides what goes out; settle lets posted work finish before the result is read.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, url);
        host.settle();
        return lastExternal(host);
    }

    /** A guest of Borgo Fiorito on the explore tab. */
    private static AppHost explore() {
        AppHost host = AppHost.launchAs(null, 1);
        host.tap("Esplora");
        return host;
    }

    @Test
    public void menusLeadToTheirPages() {
        AppHost host = explore();
        // All three first-level menus must be listed, including the entry that is only an external
        // link, before any of them is opened.
        assertTrue(host.shows("Il Comune") && host.shows("Vivere il borgo") && host.shows("Albo pretorio online"));

        host.tap("Uffici e orari");
        host.top(ContentsCollectionActivity.class);
        host.tap("Ufficio anagrafe");
        assertEquals(113, info(host).id);
        host.top(ContentDetailActivity.class);
        assertTrue(host.shows("anagrafe@borgofiorito.example"));
        host.back();
        // Two backs leave the detail and then the collection, returning to the explore tab where
        // the link entry is tapped.
        host.back();

        host.tap("Albo pretorio online");
        // The link entry opens no screen of the app; its target URL shows up as the data of the
        // last outgoing intent.
        assertEquals("https://borgofiorito.example/albo", lastExternal(host).getDataString());
    }

    @Test
    public void searchListsWhatMatchesAndClearingRestoresTheMenus() {
        AppHost host = explore();
        EditText field = host.top().findViewById(R.id.fragment_home_new_explore_search_text);
        field.setText("biblioteca");
        // The search runs on the IME search action, not on each keystroke, so the editor action is
        // fired by hand and then settled.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertTrue(host.shows("Riapre la biblioteca comunale") && !host.shows("Il Comune"));

        host.tap("Riapre la biblioteca comunale");
        host.top(NewsEventDetailActivity.class);
        host.back();

        // Emptying the field without any action is enough to drop the results and bring the menus
        // back, as checked after settle.
        field.setText("");
        host.settle();
        assertTrue(host.shows("Il Comune") && !host.shows("Riapre la biblioteca comunale"));
    }

    @Test
    public void newsAndEventsTabsOpenTheirDetail() {
        AppHost host = AppHost.launchAs(null, 1);
        host.tap("Moduli");
        host.tap("EVENTI");
        host.top(NewsEventsCollectionActivity.class);
        assertTrue(host.shows("Riapre la biblioteca comunale") && host.shows("Sagra della castagna"));

        host.tap("Mercatino di Natale in piazza");
        assertEquals(301, info(host).id);
        host.top(NewsEventDetailActivity.class);
        // The event's date range is compared verbatim, so any change to its date format breaks
        // this assertion.
        assertTrue(host.shows("Da Sat 19 Dec 09:00 a Sun 20 Dec 19:00") && host.shows("Artigiani e prodotti del territorio."));
    }

    @Test
    public void detailShowsGalleryAttachmentsMapRelatedAndLinks() {
        AppHost host = explore();
        host.tap("Storia del Comune");
        ContentDetailActivity detail = host.top(ContentDetailActivity.class);

        // Tapping the header image opens the full-screen viewer with only that one media. The "+ 3
        // foto" label later opens all three, starting at INDEX 0.
        host.tap(R.id.activity_detail_header_image);
        List<Media> medias = (List<Media>) host.top(ImageFullScreenActivity.class).getIntent().getSerializableExtra("MEDIAS");
        assertTrue(medias.size() == 1 && medias.get(0).url.endsWith("media/storia.jpg"));
        host.back();
        host.tap("+ 3 foto");
        medias = (List<Media>) host.top(ImageFullScreenActivity.class).getIntent().getSerializableExtra("MEDIAS");
        assertEquals(3, medias.size());
        assertEquals(0, host.top().getIntent().getIntExtra("INDEX", -1));
        host.back();

        List<Marker> markers = new ArrayList<>();
        ((MapView) detail.findViewById(R.id.activity_detail_mapview)).getMapAsync(map -> markers.addAll(map.getMarkers()));
        host.settle();
        assertEquals("Castello di Borgo Fiorito", markers.get(0).getTitle());
        // Order is checked as well as count: the castle must be the first marker of the two.
        assertEquals(2, markers.size());

        host.tap("Statuto comunale");
        // The first tap on the attachment only requests WRITE_EXTERNAL_STORAGE. Only after the
        // shadow grants it does the second tap enqueue a DownloadManager request, whose URI is the
        // server URL plus the media path.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tap("Statuto comunale");
        DownloadManager.Request download = shadowOf((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(server.url() + "media/statuto-comunale.pdf", shadowOf(download).getUri().toString());

        // A mailto link goes out wrapped as the EXTRA_INTENT of a chooser, so the inner intent is
        // unwrapped before its address is read.
        Intent mail = followLink(host, detail, "mailto:cultura@borgofiorito.example").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("cultura@borgofiorito.example", mail.getData().getSchemeSpecificPart());
        assertEquals(Intent.ACTION_DIAL, followLink(host, detail, "tel:0577123456").getAction());
        // A link without a scheme goes out as http. An https URL whose path contains "mailto"
        // stays a web link, which shows the scheme is judged at the start of the URL only.
        assertEquals("http://www.borgofiorito.example/storia", followLink(host, detail, "www.borgofiorito.example/storia").getDataString());
        assertEquals("https://www.borgofiorito.example/mailto", followLink(host, detail, "https://www.borgofiorito.example/mailto").getDataString());

        host.tap("Il sindaco e la giunta");
        assertEquals(112, info(host).id);
        // A related content opens a new ContentDetailActivity above the current one instead of
        // reloading it in place.
        assertTrue(host.top(ContentDetailActivity.class) != detail && host.shows("Chi amministra il Comune."));
    }

    @Test
    public void aDetailThatFailsToLoadSaysSo() {
        AppHost host = explore();
        // Only the fetch of content 111 fails: the detail screen still opens and reports the error
        // with a toast.
        server.failing.put("/contents/111", 0);
        host.tap("Storia del Comune");
        host.top(ContentDetailActivity.class);
        assertEquals(host.app.getString(R.string.error_request), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeUnlikeAndShareReachTheServer() {
        AppHost host = explore();
        host.tap("Storia del Comune");

        host.tap("Mi piace");
        // Label and count change on screen and on the server together, going from 5 to 6 and then
        // back to 5.
        assertTrue(host.shows("Ti piace") && host.shows("6"));
        assertEquals(6, server.byId("contents", 111).get("likes").getAsInt());
        host.tap("Ti piace");
        assertTrue(host.shows("Mi piace") && host.shows("5"));
        assertEquals(5, server.byId("contents", 111).get("likes").getAsInt());
        // A like that can't reach the server is taken back.
        server.failing.put("like", 0);
        // With the like request failing, the tap leaves both the label and the count at their
        // previous values.
        host.tap("Mi piace");
        assertTrue(host.shows("Mi piace") && host.shows("5"));
        server.failing.clear();

        host.tap("Condividi");
        assertEquals(Intent.ACTION_CHOOSER, lastExternal(host).getAction());
        // The shared state appears only once the chooser returns RESULT_OK through
        // returnFromExternal; the server's share count then reads 3.
        assertFalse(host.shows("Condiviso"));
        host.returnFromExternal(Activity.RESULT_OK, new Intent());
        assertTrue(host.shows("Condiviso") && host.shows("3"));
        assertEquals(3, server.byId("contents", 111).get("shares").getAsInt());
    }
}
