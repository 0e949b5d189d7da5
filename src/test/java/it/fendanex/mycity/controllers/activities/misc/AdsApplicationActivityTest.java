/*
 * Follows the local job ads of city 1 into the application form and checks what the stub receives
 * when the form is sent. openApplication walks from the modules grid to the first ad's form.
 * attach() writes a file, opens the picker's gallery choice and answers the outside request with
 * that file's URI, as a picker would. Sent applications are read from the stub's applications list
 * and the upload outcome from the posted notification; a guest must be stopped before any request
 * is made.
 */
package it.fendanex.mycity.controllers.activities.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.fendanex.mycity.AppHost;
import it.fendanex.mycity.MyCityTestRunner;
import it.fendanex.mycity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * J31: the local job ads of Borgo Fiorito (jobs module, second tab) and the application to one.
 */
@RunWith(MyCityTestRunner.class)
public class AdsApplicationActivityTest {

    /** A returning user (or a guest, for a null e-mail) opens the first ad's application form. */
    private static AppHost openApplication(String email) {
        // A null e-mail launches as a guest rather than a signed-in user.
        AppHost host = AppHost.launchAs(email, 1);
        host.tap("Moduli");
        host.tap("LAVORO");
        host.tap("Annunci locali");
        host.tap("Aiuto cuoco per la stagione estiva");
        host.top(AdsActivity.class);
        host.tap("Candidati");
        host.top(AdsApplicationActivity.class);
        return host;
    }

    /** The user attaches a file of theirs through the picker's gallery choice. */
    private static void attach(AppHost host, String name, String content) throws IOException {
        // Written under the app's files directory, so each call gives a real file whose URI the
        // form can read.
        File file = new File(host.app.getFilesDir(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        host.tap("+ Allega file");
        host.tap("Scegli dalla galleria");
        // The picker must have been asked with ACTION_GET_CONTENT before its answer is returned.
        assertEquals(Intent.ACTION_GET_CONTENT, host.external.get(host.external.size() - 1).getAction());
        host.returnFromExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static JsonArray applications() {
        return StubServer.get().list("applications");
    }

    @Test
    public void aSignedInUserSendsAnApplicationWithAFile() throws IOException {
        // The failure test sends without a file and opens the form without this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = openApplication("mario.rossi@example.com");
        // The form comes filled in from the signed-in profile's name and phone.
        assertTrue(host.screen(), host.shows("Mario"));
        assertTrue(host.shows("3331234567"));

        attach(host, "curriculum.pdf", "Mario Rossi, cuoco dal 2015.");
        assertTrue(host.shows("curriculum.pdf"));
        host.type(R.id.activity_ads_application_message, "Disponibile da maggio.");
        host.tap("INVIA CANDIDATURA");
        // Ok answers the confirmation dialog that sending opens.
        host.tap("Ok");

        assertEquals(1, applications().size());
        JsonObject sent = applications().get(0).getAsJsonObject();
        // The stub's record ties the application to ad 1, the first ad, and to the signed-in user
        // 1.
        assertEquals(1, sent.get("job_ad_id").getAsInt());
        assertEquals(1, sent.get("user_id").getAsInt());
        assertEquals("curriculum.pdf", sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("file_name").getAsString());
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Caricamento completato", shown.extras.getString(Notification.EXTRA_TITLE));
        // The form is still on top once the upload finishes.
        host.top(AdsApplicationActivity.class);
    }

    @Test
    public void theApplicationCarriesTheFormAndTheFilesLeftInPickOrder() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost host = openApplication("mario.rossi@example.com");
        attach(host, "lettera.txt", "Gentile trattoria,");
        attach(host, "foto.jpg", "0123456789");
        attach(host, "attestato.pdf", "HACCP");
        // The second file is removed again.
        AdsApplicationActivity form = host.top(AdsApplicationActivity.class);
        // Child 1 is the second attachment, foto.jpg, so lettera.txt and attestato.pdf remain in
        // that order.
        form.attachmentsContainer.getChildAt(1).findViewById(R.id.item_attachment_upload_remove).performClick();
        // Typing replaces the prefilled phone, and the record must carry the typed one.
        host.type(R.id.activity_ads_application_telephone, "3470000000");
        host.type(R.id.activity_ads_application_message, "Ho lavorato due stagioni al mare.");
        host.tap("INVIA CANDIDATURA");
        host.tap("Ok");

        JsonObject sent = applications().get(0).getAsJsonObject();
        assertEquals("1", sent.get("ad_id").getAsString());
        assertEquals("Ho lavorato due stagioni al mare.", sent.get("description").getAsString());
        assertEquals("Mario", sent.get("name").getAsString());
        assertEquals("Rossi", sent.get("surname").getAsString());
        assertEquals("mario.rossi@example.com", sent.get("email").getAsString());
        assertEquals("3470000000", sent.get("phone_number").getAsString());
        // The sizes are the UTF-8 byte counts of the written text: 18 for "Gentile trattoria," and
        // 5 for "HACCP".
        assertEquals("[{\"file_name\":\"lettera.txt\",\"mime_type\":\"text/plain\",\"size\":18},"
                + "{\"file_name\":\"attestato.pdf\",\"mime_type\":\"text/plain\",\"size\":5}]", sent.get("attachments").toString());
    }

    @Test
    public void aFailedSendingIsToldAsAFailure() {
        AppHost host = openApplication("mario.rossi@example.com");
        // Requests whose path matches /applications now fail on the stub.
        StubServer.get().failing.put("/applications", 0);
        host.tap("INVIA CANDIDATURA");
        host.tap("Ok");

        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The failure is reported through the same notification, with a different title.
        assertEquals("Caricamento non riuscito", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aGuestIsAskedToSignInInstead() {
        AppHost host = openApplication(null);
        host.tap("INVIA CANDIDATURA");
        // A guest gets a sign-in prompt instead of the confirmation dialog, and no applications
        // request is made.
        assertTrue(host.screen(), host.shows("Accesso richiesto"));
        assertFalse(host.shows("Conferma invio"));
        assertTrue(StubServer.get().requests.stream().noneMatch(r -> r.contains("/applications")));
    }
}
