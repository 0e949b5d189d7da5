/*
 * Checks the launch path in four cases. A first start only gets an app token and asks to sign in,
 * and a returning user goes straight to home after the start-up calls. The splash reaches home
 * even when calls fail, and a further test covers the order of the checks in
 * WelcomeActivity.decideNavigation. That test sets the guest flag, user and city on the
 * application directly, reruns decideNavigation and settles to see which screen or dialog follows.
 * Cities and users come from the stub server's seed, read into the app's models with Gson.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import it.fendanex.mycity.controllers.activities.misc.HomeNewActivity;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/**
 * J1: the start from the launcher, and the order in which the welcome screen picks the next step.
 */
@RunWith(MyCityTestRunner.class)
public class StartUpTest {
    private final StubServer server = StubServer.get();

    @Test
    public void aFirstStartGetsAnAppTokenAndAsksToSignIn() {
        AppHost host = AppHost.launch();

        host.top(WelcomeActivity.class);
        assertTrue(host.shows("Accedi con MyCity"));
        assertTrue(host.shows("Entra come ospite"));
        // Even with no one signed in, the app first requests a token from the server.
        assertTrue(server.requests.contains("POST /oauth/token"));
        // No city chosen yet: nothing of a city is asked for.
        assertFalse(server.requests.stream().anyMatch(r -> r.contains("scenarios")));
    }

    @Test
    public void aReturningUserGoesStraightToTheCityHome() {
        // launchAs takes an email and a city id, and the calls checked below all name scenario 1.
        AppHost host = AppHost.launchAs("mario.rossi@example.com", 1);

        host.top(HomeNewActivity.class);
        // Each expected call doubles as the assertion message, so a failure names the missing
        // request.
        for (String call : new String[]{"GET /api/v1/scenarios/1/starts/6.0.12-android", "GET /api/v1/scenarios/1",
                "POST /api/v1/devices", "GET /api/v1/scenarios/1/modules", "GET /api/v1/user"})
            assertTrue(call, server.requests.contains(call));
        JsonObject device = server.list("devices").get(0).getAsJsonObject();
        // The device record carries the city id and the app type as strings, "1" and "2".
        assertEquals("1", device.get("scenario_id").getAsString());
        assertEquals("2", device.get("app_type").getAsString());
        MyCityApplication app = (MyCityApplication) host.app;
        // The city on the application has its modules loaded, 11 for scenario 1 in the seed.
        assertEquals(11, app.city.modules.size());
        assertTrue(app.installationRegistered());
    }

    /** The splash goes on with the stored city and user when its calls fail. */
    @Test
    public void theSplashGoesOnWhenTheBackendFails() {
        // Three rounds follow, and each makes different calls fail: first the city, then user,
        // devices and modules, then modules with status 500. Each time the app must still reach
        // home with the stored city and user.
        server.failing.put("/api/v1/scenarios/1", 0);
        AppHost host = AppHost.launchAs("mario.rossi@example.com", 1);
        host.top(HomeNewActivity.class);
        // Leaving home lets openFromIcon run the splash again under the next set of failures.
        host.back();

        server.failing.clear();
        server.failing.put("/api/v1/user", 0);
        server.failing.put("/api/v1/devices", 0);
        server.failing.put("/modules", 0);
        host.openFromIcon();
        host.top(HomeNewActivity.class);
        host.back();

        // The /modules entry is replaced with 500 while the user and devices failures stay, since
        // failing is not cleared here.
        server.failing.put("/modules", 500);
        host.openFromIcon();
        host.top(HomeNewActivity.class);
    }

    /** Sign-in first, then the city, then, for an active city only, the policy and home. */
    @Test
    public void decideNavigationChecksTheUserThenTheCityThenTheCityIsActive() {
        AppHost host = AppHost.launch();
        MyCityApplication app = (MyCityApplication) host.app;
        WelcomeActivity welcome = host.top(WelcomeActivity.class);
        // Neither a user nor a city: sign-in comes first.
        assertTrue(host.shows("Accedi con MyCity"));

        // A guest without a city is sent to choose one.
        app.setUserGuest(true);
        welcome.decideNavigation();
        host.settle();
        assertTrue(host.shows("Scegli il tuo Comune"));

        app.setUserGuest(false);
        // A city with neither a user nor a guest still leads to sign-in: the user is checked
        // first.
        app.setCity(city(1));
        welcome.decideNavigation();
        host.settle();
        assertTrue(host.shows("Accedi con MyCity"));

        app.setUserGuest(true);
        // With scenario 3, even a guest with a city lands back on sign-in instead of going on.
        app.setCity(city(3));
        welcome.decideNavigation();
        host.settle();
        assertTrue(host.shows("Accedi con MyCity"));

        app.setUserGuest(false);
        // This seed user with city 1 gets the dialog tagged PrivacyUser and stays on the welcome
        // screen.
        app.setUser(user("anna.bianchi@example.com"));
        app.setCity(city(1));
        welcome.decideNavigation();
        host.settle();
        assertNotNull(welcome.getFragmentManager().findFragmentByTag("PrivacyUser"));
        host.top(WelcomeActivity.class);

        // The other seed user, with the same city, goes on to home, so the dialog depends on the
        // user's record.
        app.setUser(user("mario.rossi@example.com"));
        welcome.decideNavigation();
        host.settle();
        host.top(HomeNewActivity.class);
    }

    private City city(int id) {
        // Seed records become the app's models through Gson, the same shape the app reads from the
        // server.
        return new Gson().fromJson(server.byId("scenarios", id), City.class);
    }

    private User user(String email) {
        return new Gson().fromJson(server.find("users", u -> u.get("email").getAsString().equals(email)), User.class);
    }
}
