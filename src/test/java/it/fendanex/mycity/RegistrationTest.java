/*
 * Drives the registration screen through AppHost and checks both the screen and the stub server's
 * records. The checks cover the privacy box gate, each required field's error in order, an email
 * the server refuses, and a successful sign-up stored as unverified.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/**
 * J4: a new MyCity account, from the welcome screen to the activation dialog.
 */
@RunWith(MyCityTestRunner.class)
public class RegistrationTest {
    private final StubServer server = StubServer.get();

    /**
     * Returns the inline error set on the EditText with this id; null means no error is showing.
     */
    private static CharSequence error(AppHost host, int id) {
        return ((EditText) host.window().findViewById(id)).getError();
    }

    @Test
    public void registerANewAccount() {
        AppHost host = AppHost.launch();
        host.tap("Registrati");
        // The request count before any attempt. It is compared after the validation loop to show
        // that failed validations never reach the server.
        int before = server.requests.size();

        // The button waits for the privacy box.
        host.tap("Registrati");
        // With the privacy box unticked the tap does not validate, so even the first field has no
        // error.
        assertNull(error(host, R.id.activity_registration_name));
        host.tap("Ho letto e accetto");

        // Each empty field in turn stops the registration with its error.
        int[] fields = {R.id.activity_registration_name, R.id.activity_registration_surname,
                R.id.activity_registration_email, R.id.activity_registration_password};
        int[] errors = {R.string.validation_empty_name, R.string.validation_empty_surname,
                R.string.validation_empty_email, R.string.validation_empty_password};
        String[] values = {"Giulia", "Neri", "mario.rossi@example.com", "nuova123"};
        // Each pass taps, checks the error on field i and that field i+1 has none yet, then fills
        // field i. This shows that validation stops at the first empty field, top to bottom. After
        // the fourth pass every field is filled.
        for (int i = 0; i < fields.length; i++) {
            host.tap("Registrati");
            assertEquals(host.app.getString(errors[i]), String.valueOf(error(host, fields[i])));
            if (i + 1 < fields.length)
                assertNull(error(host, fields[i + 1]));
            host.type(fields[i], values[i]);
        }
        assertEquals(before, server.requests.size());

        // The server's refusal is shown.
        host.tap("Registrati");
        // The email typed in the loop already exists in the server's seed, so this tap reaches the
        // server and its refusal is shown.
        assertTrue(host.shows("L'email è già stata utilizzata."));

        host.type(R.id.activity_registration_email, "giulia.neri@example.com");
        host.tap("Registrati");
        assertTrue(host.shows("Registrazione avvenuta"));
        JsonObject user = server.find("users", u -> u.get("email").getAsString().equals("giulia.neri@example.com"));
        assertEquals("Neri", user.get("surname").getAsString());
        // The new record is stored with verified 0, the unactivated state the success dialog
        // refers to.
        assertEquals(0, user.get("verified").getAsInt());

        // Dismissing the dialog goes back to the welcome screen.
        host.tap("Ok");
        assertTrue(host.shows("Accedi con MyCity"));
        assertFalse(host.shows("Registrazione avvenuta"));
    }
}
