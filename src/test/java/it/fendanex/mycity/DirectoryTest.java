/*
 * Tests the civil protection, associations and businesses modules of scenario 1 as a signed-in
 * user. It checks lists, tab pages, map markers and detail screens against StubServer data, and
 * some tests edit that data before launch. openModule stores the AppHost in a field that map()
 * reads, so one of them must run first in every test. map() waits for the first MapView's
 * asynchronous map, and titles() turns its markers into a list, in marker order, for direct
 * comparison.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonParser;

import it.fendanex.mycity.controllers.activities.associations.AssocationsCollectionActivity;
import it.fendanex.mycity.controllers.activities.associations.AssociationDetailActivity;
import it.fendanex.mycity.controllers.activities.associations.AssociationsCategoryActivity;
import it.fendanex.mycity.controllers.activities.companies.CompaniesCategoryActivity;
import it.fendanex.mycity.controllers.activities.companies.CompaniesCollectionActivity;
import it.fendanex.mycity.controllers.activities.companies.CompanyDetailActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventDetailActivity;
import it.fendanex.mycity.controllers.activities.prociv.ProCivCollectionActivity;
import it.fendanex.mycity.controllers.activities.prociv.ProCivDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Civil protection, associations and local businesses (J27-J29) of Borgo Fiorito, for a returning
 * user, against the stub backend.
 */
@RunWith(MyCityTestRunner.class)
public class DirectoryTest {
    /**
     * Set by openModule or directly by a test; map() and every assertion use it, so it is null
     * until one of them runs.
     */
    private AppHost host;

    /** Opens a module from the home's grid, as a returning user of Borgo Fiorito. */
    private void openModule(String module) {
        host = AppHost.launchAs("mario.rossi@example.com", 1);
        host.tap("Moduli");
        host.tap(module);
    }

    /** The map of the screen's one list-and-map page (the map of the first MapView). */
    private GoogleMap map() {
        // A one-element array holds the map because the lambda can only write into an effectively
        // final local.
        GoogleMap[] map = new GoogleMap[1];
        // Only the first MapView found in the window is used, so a screen with more maps is
        // checked on its first one.
        AppHost.views(host.window(), MapView.class).get(0).getMapAsync(m -> map[0] = m);
        // waitFor blocks until the callback has delivered the map, so the value returned is never
        // read before it is set.
        host.waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers())
            titles.add(m.getTitle());
        return titles;
    }

    // ------------------------------------------------------------------ J27 civil protection

    @Test
    public void civilProtectionShowsThePlanThePagesAndTheAreas() {
        openModule("PROTEZIONE CIVILE");
        host.top(ProCivCollectionActivity.class);
        String info = host.screen();
        // The plan must come before the risk page in the screen text; that text is also the
        // message shown if the assertion fails.
        assertTrue(info, info.indexOf("Piano comunale di emergenza") < info.indexOf("Rischio idrogeologico"));

        host.tap("Rischio idrogeologico");
        host.top(ProCivDetailActivity.class);
        assertTrue(host.screen(), host.shows("+ 1 foto"));
        host.back();
        host.tap("Piano comunale di emergenza");
        host.top(ProCivDetailActivity.class);
        assertTrue(host.screen(), host.shows("Piano di emergenza 2026"));
        host.back();

        host.tap("Aree");
        GoogleMap map = map();
        assertEquals(List.of("Area di attesa Piazza del Mercato", "Area di attesa Giardini della Rocca",
                "Area di accoglienza Palestra comunale", "Area di ammassamento Campo sportivo"), titles(map));
        // Tapping an area's title opens its marker's info window and moves the camera to zoom 15
        // on it. Index 1 is the tapped marker because marker order follows the title list above.
        host.tap("Area di attesa Giardini della Rocca");
        Marker chosen = map.getMarkers().get(1);
        assertTrue(chosen.isInfoWindowShown());
        assertEquals(15, map.getCamera().zoom, 0);
        assertEquals(43.3221, map.getCamera().target.latitude, 1e-9);
    }

    @Test
    public void withoutTheEmergencyPlanThePagesAreNotShown() {
        // Removing the only emergency plan before launch makes the module show a dialog. After
        // closing it the pages are hidden, but the areas are still listed.
        StubServer.get().list("prociv_emergencyplan").remove(0);
        openModule("PROTEZIONE CIVILE");
        assertNotNull(host.dialog());
        host.tap("CHIUDI");
        assertFalse(host.screen(), host.shows("Rischio idrogeologico"));
        assertTrue(host.shows("Area di attesa Piazza del Mercato"));
    }

    // ------------------------------------------------------------------ J28 associations

    @Test
    public void associationsByCategoryThenGridMapAndDetail() {
        openModule("ASSOCIAZIONI");
        host.top(AssociationsCategoryActivity.class);
        host.tap("Notizie");
        // The tabs select pages of one shared ViewPager: Notizie is page 1 and Eventi is page 2,
        // while Associazioni returns to the category list.
        assertEquals(1, ((ViewPager) host.top().findViewById(R.id.mycity_viewpager)).getCurrentItem());
        host.tap("Eventi");
        assertEquals(2, ((ViewPager) host.top().findViewById(R.id.mycity_viewpager)).getCurrentItem());
        host.tap("Associazioni");

        host.tap("Cultura e tempo libero");
        host.top(AssocationsCollectionActivity.class);
        assertTrue(host.shows("Banda musicale Giuseppe Verdi"));
        assertTrue(host.shows("Circolo fotografico Lo Scatto"));
        // The circle has no place: one marker, the band's.
        assertEquals(List.of("Sala prove della Banda"), titles(map()));

        host.tap("Banda musicale Giuseppe Verdi");
        host.top(AssociationDetailActivity.class);
        assertTrue(host.screen(), host.shows("Cultura e tempo libero"));
        assertTrue(host.shows("+ 1 foto"));
        // The detail's own map shows the same single marker as the category map.
        assertEquals(List.of("Sala prove della Banda"), titles(map()));
    }

    @Test
    public void failedAssociationLoadsAreTold() {
        host = AppHost.launchAs("mario.rossi@example.com", 1);
        host.tap("Moduli");
        // Counting from the toasts already shown isolates this test's toasts. Entering the module
        // with news and events failing adds two, and opening the category adds one more.
        int told = ShadowToast.shownToastCount();
        for (String path : new String[]{"/news", "/events", "/associations_categories/"})
            StubServer.get().failing.put(path, 0);
        host.tap("ASSOCIAZIONI");
        assertEquals(told + 2, ShadowToast.shownToastCount());
        host.tap("Cultura e tempo libero");
        host.top(AssocationsCollectionActivity.class);
        assertEquals(told + 3, ShadowToast.shownToastCount());
        assertEquals(host.app.getString(R.string.error_request), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAssociationShowsOnlyTheRelatedBlocksItHasAndTheyOpen() {
        // An event authored by association 2 is added before launch so that its detail gets an
        // Eventi block; with no news or announcements of its own, those blocks stay hidden.
        StubServer.get().list("events").add(JsonParser.parseString("{\"id\": 990, \"scenario_id\": 1, \"type\": \"events\","
                + " \"title\": \"Torneo di bocce della Pieve\", \"abstract\": \"Gara a coppie aperta a tutti.\","
                + " \"start_date\": \"2026-09-12 15:00:00\", \"end_date\": \"2026-09-12 19:00:00\", \"all_day\": 0,"
                + " \"author\": {\"id\": 2, \"type\": \"associations\", \"title\": \"Bocciofila La Pieve\"}}"));
        openModule("ASSOCIAZIONI");
        host.tap("Sport");
        host.tap("Bocciofila La Pieve");
        host.top(AssociationDetailActivity.class);
        assertTrue(host.screen(), host.shows("Eventi"));
        assertFalse(host.shows("Notizie"));
        assertFalse(host.shows("Annunci"));

        host.tap("Torneo di bocce della Pieve");
        host.top(NewsEventDetailActivity.class);
        assertTrue(host.screen(), host.shows("Gara a coppie aperta a tutti."));
    }

    /** The tabs list the news of associations and the events of businesses (news?type=..., events?type=...). */
    @Test
    public void theNewsAndEventsTabsOpenTheirItems() {
        openModule("ASSOCIAZIONI");
        host.tap("Notizie");
        host.tap("Aperte le iscrizioni ai corsi di pallavolo");
        host.top(NewsEventDetailActivity.class);
        assertTrue(host.screen(), host.shows("Dal 1 settembre alla Palestra comunale, per ragazzi dai 10 anni."));
        host.back();
        // Two backs return to the home, whose module grid is opened again to reach the businesses
        // module.
        host.back();
        host.tap("Moduli");
        host.tap("ATTIVITÀ");
        host.tap("Eventi");
        host.tap("Festa del pane");
        host.top(NewsEventDetailActivity.class);
        assertTrue(host.screen(), host.shows("Schiacciate e panforte appena sfornati, in Via Roma."));
    }

    // ------------------------------------------------------------------ J29 businesses

    @Test
    public void businessesByCategoryThenListMapAndDetail() {
        openModule("ATTIVITÀ");
        host.top(CompaniesCategoryActivity.class);
        host.tap("Notizie");
        assertEquals(1, ((ViewPager) host.top().findViewById(R.id.mycity_viewpager)).getCurrentItem());
        host.tap("Attività");

        host.tap("Botteghe e artigiani");
        host.top(CompaniesCollectionActivity.class);
        // One marker a place: the bakery has two shops.
        assertEquals(List.of("Forno Il Chicco - Via Roma", "Forno Il Chicco - Le Fonti", "Falegnameria Conti"), titles(map()));

        // The bakery's detail shows both of its places as markers.
        host.tap("Forno Il Chicco");
        host.top(CompanyDetailActivity.class);
        assertTrue(host.screen(), host.shows("Botteghe e artigiani"));
        assertEquals(2, map().getMarkers().size());
    }

    @Test
    public void aCategoryWithoutPlacesHasNoMap() {
        openModule("ATTIVITÀ");
        host.tap("Servizi a domicilio");
        host.top(CompaniesCollectionActivity.class);
        assertTrue(host.shows("Idraulica Fratelli Neri"));
        // No "Mappa" label is shown, yet a MapView still exists with no markers, so map() resolves
        // and the marker list is empty.
        assertFalse(host.shows("Mappa"));
        assertTrue(map().getMarkers().isEmpty());
    }

    @Test
    public void aCategoryWithoutAnIconIsListedAndOpens() {
        // An empty icon_url on category 3 must not stop the category from being listed and opened.
        StubServer.get().byId("associations_categories", 3).addProperty("icon_url", "");
        openModule("ASSOCIAZIONI");
        host.tap("Volontariato");
        host.top(AssocationsCollectionActivity.class);
    }
}
