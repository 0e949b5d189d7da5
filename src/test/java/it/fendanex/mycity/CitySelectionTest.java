/*
 * Drives the guest city choice through AppHost against the shared StubServer. It checks which
 * toast prompt a Confirm shows while a level is still unchosen, and where an inactive or an active
 * city leads. It also checks how failed list loads and a failed confirmation are reported, and
 * that the flow can be resumed afterwards. Each test launches its own AppHost, injects failures
 * through the server's failing map, and clears that map before the step that must succeed.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import it.fendanex.mycity.controllers.activities.misc.HomeActivity;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J8: the city choice, region then province then city, ending on the city's home.
 */
@RunWith(MyCityTestRunner.class)
public class CitySelectionTest {
    private final StubServer server = StubServer.get();

    /**
     * Taps Confirm while a spinner is still unchosen and compares the latest toast with the given
     * string resource, so each call proves which level the screen is waiting on.
     */
    private static void confirmShows(AppHost host, int prompt) {
        host.tap("Conferma");
        assertEquals(host.app.getString(prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseRegionProvinceAndCity() {
        AppHost host = AppHost.launch();
        host.tap("Entra come ospite");
        MyCityApplication app = (MyCityApplication) host.app;

        confirmShows(host, R.string.prompt_regions);
        host.select(R.id.activity_city_selection_spinner_regions, "Toscana");
        confirmShows(host, R.string.prompt_provinces);
        host.select(R.id.activity_city_selection_spinner_provinces, "Arezzo");
        confirmShows(host, R.string.prompt_cities);

        // An inactive city is kept but goes no further.
        host.select(R.id.activity_city_selection_spinner_cities, "Poggio Spento");
        // After confirming the inactive city, WelcomeActivity must still be on top while app.city
        // already holds id 3: the choice is stored even though no home opens.
        host.tap("Conferma");
        host.top(WelcomeActivity.class);
        assertEquals(3, app.city.id);

        // Province and city are changed without choosing the region again, so this relies on the
        // region kept on screen from the first attempt.
        host.select(R.id.activity_city_selection_spinner_provinces, "Siena");
        host.select(R.id.activity_city_selection_spinner_cities, "Vallechiara");
        host.tap("Conferma");
        host.top(HomeActivity.class);
        assertEquals("Vallechiara", app.city.name);
        assertEquals(8, app.city.modules.size());
        // The last device in the server's list is taken as the one this confirmation registered,
        // and its scenario_id must equal the chosen city's id.
        JsonObject device = server.list("devices").get(server.list("devices").size() - 1).getAsJsonObject();
        assertEquals("2", device.get("scenario_id").getAsString());
    }

    /**
     * Checks the generic request-error toast, then resets ShadowToast so a later check cannot pass
     * on this same toast.
     */
    private static void toldOfTheFailure(AppHost host) {
        assertEquals(host.app.getString(R.string.error_request), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void aListThatFailsToLoadIsNoLongerShownLoading() {
        AppHost host = AppHost.launch();
        server.failing.put("api/v1/regions", 0);
        host.tap("Entra come ospite");
        toldOfTheFailure(host);
        Spinner regions = host.top().findViewById(R.id.activity_city_selection_spinner_regions);
        // Row 0 of the regions adapter is rendered directly to prove that its progress bar is GONE
        // after the load failed, rather than left showing.
        View shown = regions.getAdapter().getView(0, null, regions);
        assertEquals(View.GONE, shown.findViewById(R.id.item_city_selection_progressbar).getVisibility());

        // Clearing the failures, going back and entering again reloads the regions, so only the
        // provinces request fails next, and that failure must raise a dialog.
        server.failing.clear();
        host.back();
        host.tap("Entra come ospite");
        server.failing.put("provinces", 500);
        host.select(R.id.activity_city_selection_spinner_regions, "Toscana");
        assertNotNull(host.dialog());
    }

    @Test
    public void aConfirmationThatFailsCanBeRetried() {
        AppHost host = AppHost.launch();
        host.tap("Entra come ospite");
        host.select(R.id.activity_city_selection_spinner_regions, "Toscana");
        host.select(R.id.activity_city_selection_spinner_provinces, "Siena");
        host.select(R.id.activity_city_selection_spinner_cities, "Vallechiara");
        // With devices failing, Confirm shows the error toast and stays on the screen. The next
        // attempt fails on the scenario fetch and is dismissed with back, before a clean third
        // Confirm reaches the home with city 2.
        server.failing.put("devices", 0);
        host.tap("Conferma");
        toldOfTheFailure(host);

        server.failing.clear();
        server.failing.put("scenarios/2", 500);
        host.tap("Conferma");
        host.back();
        server.failing.clear();
        host.tap("Conferma");
        host.top(HomeActivity.class);
        assertEquals(2, ((MyCityApplication) host.app).city.id);
    }
}
