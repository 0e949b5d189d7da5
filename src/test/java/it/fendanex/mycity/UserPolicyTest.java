/*
 * Checks the policy prompt shown at the start when the seeded user's last acceptance is older than
 * the city's last policy update. Accepting needs the confirmation box ticked first; only then does
 * it send one PUT to the stub and open the new home. Declining offers a retry or a logout, and
 * only accepting changes the stored acceptance.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.fendanex.mycity.controllers.activities.misc.HomeNewActivity;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/**
 * J7: a user who accepted the user policy before the city last changed it is asked again at the
 * start.
 */
@RunWith(MyCityTestRunner.class)
public class UserPolicyTest {
    private static final String ANNA = "anna.bianchi@example.com";
    private final StubServer server = StubServer.get();

    @Test
    public void acceptingTheNewPolicyRecordsItAndOpensHome() {
        // City 1's policy update is newer than this user's stored acceptance, so the prompt shows
        // at once.
        AppHost host = AppHost.launchAs(ANNA, 1);
        assertTrue(host.shows("Condizioni d'uso aggiornate"));

        // Accept waits for the box.
        host.tap("Accetta");
        host.top(WelcomeActivity.class);
        // Without the box ticked, the tap neither leaves the welcome screen nor reaches the
        // server.
        assertFalse(server.requests.contains("PUT /api/v1/user/accept_policies"));

        host.tap("Ho letto e accetto le condizioni d'uso");
        host.tap("Accetta");
        host.top(HomeNewActivity.class);
        assertTrue(server.requests.contains("PUT /api/v1/user/accept_policies"));
        String accepted = server.find("users", u -> u.get("email").getAsString().equals(ANNA))
                .get("user_policy_last_acceptance").getAsString();
        // The strings compare in time order only because both use the same fixed-width, year-first
        // form seen in the other test.
        assertTrue(accepted.compareTo(server.byId("scenarios", 1).get("user_policy_last_update").getAsString()) > 0);
    }

    @Test
    public void decliningOffersARetryOrTheLogout() {
        AppHost host = AppHost.launchAs(ANNA, 1);
        host.tap("Rifiuta");
        assertTrue(host.shows("Attenzione"));
        host.tap("Riprova");
        assertTrue(host.shows("Condizioni d'uso aggiornate"));

        host.tap("Rifiuta");
        host.tap("Disconnetti profilo");
        MyCityApplication app = (MyCityApplication) host.app;
        host.top(WelcomeActivity.class);
        assertTrue(host.shows("Accedi con MyCity"));
        // Logging out clears the session: there is no user and no guest flag.
        assertNull(app.user);
        assertFalse(app.isUserGuest);
        // The stored acceptance keeps its seeded value, so neither refusal nor the logout recorded
        // anything.
        assertEquals("2025-01-10 12:00:00", server.find("users", u -> u.get("email").getAsString().equals(ANNA))
                .get("user_policy_last_acceptance").getAsString());
    }
}
