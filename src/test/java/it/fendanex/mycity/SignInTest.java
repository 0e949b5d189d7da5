/*
 * Covers the ways in from the welcome screen: email and password, a retry after the profile
 * request fails, an unverified account, password recovery, a social login that lacks an email, and
 * a guest. Each test launches a fresh app through AppHost against the reset stub server. It then
 * checks the screen shown, the application's user and guest flag, and which requests reached the
 * server.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import it.fendanex.mycity.model.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J2, J3, J5 and J6: the ways in from the welcome screen.
 */
@RunWith(MyCityTestRunner.class)
public class SignInTest {
    private final StubServer server = StubServer.get();

    /**
     * Opens the MyCity login form from the welcome screen, the starting point for most tests here.
     */
    private AppHost loginScreen() {
        AppHost host = AppHost.launch();
        host.tap("Accedi con MyCity");
        return host;
    }

    /**
     * Fills both fields and submits. The outcome depends on the accounts in the stub server's
     * seed.
     */
    private void login(AppHost host, String email, String password) {
        host.type(R.id.activity_login_mycity_email, email);
        host.type(R.id.activity_login_mycity_password, password);
        host.tap("Accedi");
    }

    @Test
    public void loginWithEmailAndPassword() {
        AppHost host = loginScreen();
        MyCityApplication app = (MyCityApplication) host.app;

        login(host, "mario.rossi@example.com", "sbagliata");
        assertTrue(host.shows("Credenziali non valide"));
        assertTrue(host.shows("Accedi"));
        // A refused login must leave no user on the application.
        assertNull(app.user);

        login(host, "mario.rossi@example.com", "segreta1");
        assertTrue(host.shows("Scegli il tuo Comune"));
        assertEquals("Mario", app.user.name);
        assertFalse(app.isUserGuest);
    }

    @Test
    public void aFailedProfileRequestLetsTheUserTryAgain() {
        AppHost host = loginScreen();
        // Only the profile path is made to fail. The toast shows that the failure is reported to
        // the user.
        server.failing.put("api/v1/user", 0);
        login(host, "mario.rossi@example.com", "segreta1");
        assertEquals(host.app.getString(R.string.error_request), ShadowToast.getTextOfLatestToast());

        // After the failures are cleared, the same credentials go through on the second attempt,
        // so the form must still work after the error.
        server.failing.clear();
        login(host, "mario.rossi@example.com", "segreta1");
        assertTrue(host.shows("Scegli il tuo Comune"));
    }

    @Test
    public void anUnverifiedAccountIsToldToActivateIt() {
        AppHost host = loginScreen();
        login(host, "luca.verdi@example.com", "segreta3");

        // The message is looked for inside the full screen text, since it is only part of a longer
        // sentence.
        assertTrue(host.screen().contains("è necessario attivare il tuo account"));
        host.tap("Ok");
        assertTrue(host.shows("Accedi"));
        // Dismissing the notice leaves the user signed out.
        assertNull(((MyCityApplication) host.app).user);
    }

    @Test
    public void passwordRecoveryOpensTheResetPageOfTheCityOrOfThePortal() {
        AppHost host = loginScreen();
        host.tap("Password dimenticata?");
        // With no city chosen, recovery hands the portal's reset page to another app.
        assertEquals("https://portal.example/password/reset", host.external.get(0).getDataString());

        // Signed out after choosing a city: its own page.
        ((MyCityApplication) host.app).setCity(new Gson().fromJson(server.byId("scenarios", 2), City.class));
        host.tap("Password dimenticata?");
        Intent page = host.external.get(1);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://vallechiara.example/password/reset", page.getDataString());
    }

    @Test
    public void facebookLoginAsksForTheMissingEmail() {
        AppHost host = AppHost.launch();
        host.tap("Accedi con Facebook");
        assertTrue(host.shows("Inserisci la tua email"));
        host.type(R.id.dialog_no_email_field, "giulia.fb@example.com");
        host.tap("Conferma");

        assertTrue(host.shows("Scegli il tuo Comune"));
        JsonObject user = server.find("users", u -> u.get("email").getAsString().equals("giulia.fb@example.com"));
        // The user id on the application must match the record the server created for the typed
        // email.
        assertEquals(user.get("id").getAsInt(), ((MyCityApplication) host.app).user.id);
    }

    @Test
    public void aGuestGoesOnWithoutAnAccount() {
        AppHost host = AppHost.launch();
        host.tap("Entra come ospite");

        MyCityApplication app = (MyCityApplication) host.app;
        assertTrue(host.shows("Scegli il tuo Comune"));
        assertTrue(app.isUserGuest);
        assertNull(app.user);
        // A guest never asks for the profile, so no user request reaches the server.
        assertFalse(server.requests.contains("GET /api/v1/user"));
    }
}
