/*
 * Runs the app interactively as a single JUnit test. It launches the app under the runner and then
 * reads commands from standard input, applying each through AppHost, through the push service
 * entry points or to the stub server. After every command it prints the screen and whatever is new
 * since the last print. The fields shot, opened, downloaded and posted carry across show calls, so
 * each handed-out intent, download and notification is printed once and screenshots are numbered
 * in order. A failing command prints its message, and the loop carries on.
 */
package it.fendanex.mycity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import it.fendanex.mycity.service.FCMNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/**
 * The start (README): launches the app from its manifest under Robolectric against stubs/server,
 * runs it to the first screen that waits for the user, prints each screen's visible texts and
 * writes a PNG of it under target/start/. Then it reads the user's actions, one a line, from
 * standard input until it ends:
 * tap TEXT | click ID | item ID N | type ID TEXT | enter ID | select ID TEXT | set ID VALUE |
 * scroll ID | menu [TITLE] | follow URL | back | wait | allow | deny | return ok|cancel [FILE] |
 * position LATITUDE LONGITUDE | notification | push DEEPLINK|TITLE|BODY[|CALLBACK_URL] |
 * token FCM_TOKEN | link URL | launch | fail [PATH [STATUS]]
 * (ID is a view id's resource name, N counts from 1; push and token deliver what the push service
 * would; README's Start section says what each does).
 */
@RunWith(MyCityTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * The screenshot counter. It is incremented before use, so the first PNG is numbered 01.
     */
    private int shot;
    /**
     * The index of the next handed-out intent that has not been printed yet.
     */
    private int opened;
    /**
     * The index of the next download request that has not been printed yet.
     */
    private int downloaded;
    /**
     * The title and text of every notification already printed. Because getAllNotifications lists
     * them all each time, this set keeps each from printing twice, while a notification whose text
     * changed prints again.
     */
    private final Set<String> posted = new HashSet<>();

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.launch();
        show(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // The line is split into at most three words so the last keeps its spaces: "type note
            // due parole" gives type, note and "due parole".
            String[] w = line.trim().split(" ", 3);
            // Blank lines and lines starting with # are skipped without echoing or showing the
            // screen.
            if (w[0].isEmpty() || w[0].startsWith("#"))
                continue;
            System.out.println("> " + line.trim());
            try {
                act(host, w, line.trim());
            } catch (Exception | AssertionError e) {
                System.out.println("! " + e.getMessage());
            }
            show(host);
        }
    }

    private void act(AppHost host, String[] w, String line) throws Exception {
        // With no activity on top, only commands that can open the app or that work without a
        // screen are allowed.
        if (host.top() == null && !Set.of("launch", "link", "notification", "push", "token", "wait", "fail").contains(w[0]))
            throw new AssertionError("The app is closed: launch or link opens it");
        switch (w[0]) {
            // The whole rest of the line after "tap " is the text. With the three-way split, "tap
            // Ho letto e accetto" would leave only "Ho" in w[1].
            case "tap": host.tap(line.substring(4)); break;
            // A missing text types an empty string. settle lets any reaction to the typing run
            // before the screen is shown.
            case "type": host.type(id(host, w[1]), w.length > 2 ? w[2] : ""); host.settle(); break;
            case "select": host.select(id(host, w[1]), w[2]); break;
            case "click": host.tap(id(host, w[1])); break;
            case "item": host.tapItem(id(host, w[1]), Integer.parseInt(w[2])); break;
            case "enter": host.imeAction(id(host, w[1])); break;
            case "set": host.setValue(id(host, w[1]), Integer.parseInt(w[2])); break;
            case "scroll": host.scrollToEnd(id(host, w[1])); break;
            // Without a title, null is passed. With one, everything after "menu " is the title.
            case "menu": host.menu(w.length > 1 ? line.substring(5) : null); break;
            case "follow": host.follow(w[1]); break;
            case "back": host.back(); break;
            case "wait": host.settle(); break;
            case "allow": host.answerPermissions(true); break;
            case "deny": host.answerPermissions(false); break;
            case "return":
                // Three words mean a file to return. "return ok" gives RESULT_OK with an empty
                // intent, and any other word gives RESULT_CANCELED.
                if (w.length > 2)
                    host.returnFile(new File(w[2]));
                else
                    host.returnFromExternal(w[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
                break;
            case "position": host.position(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
            case "link": host.open(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1]))); break;
            case "launch": host.openFromIcon(); break;
            case "notification": host.openLatestNotification(); break;
            case "push": {
                // Everything after "push " is split on | into deeplink, title, body and an
                // optional callback URL. Fewer than three parts throws, and the loop prints the
                // error.
                String[] p = line.substring(5).split("\\|");
                RemoteMessage.Builder message = new RemoteMessage.Builder("push@stub").addData("deeplink", p[0]).addData("title", p[1]).addData("body", p[2]);
                if (p.length > 3)
                    message.addData("notification_callback_url", p[3]);
                // Each message gets a freshly built and created service, which receives it through
                // the same entry point the push service uses.
                Robolectric.buildService(FCMNotificationService.class).create().get().onMessageReceived(message.build());
                host.settle();
                break;
            }
            case "token":
                // A new token also goes to a fresh service, through the entry point the push
                // service calls.
                Robolectric.buildService(FCMNotificationService.class).create().get().onNewToken(w[1]);
                host.settle();
                break;
            case "fail":
                // "fail" alone clears every failure. "fail PATH" makes PATH fail with status 0,
                // and "fail PATH 500" makes it fail with 500.
                if (w.length < 2)
                    StubServer.get().failing.clear();
                else
                    StubServer.get().failing.put(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                break;
            default: System.out.println("! unknown action " + w[0]);
        }
    }

    private static int id(AppHost host, String name) {
        // Resolves a view id's resource name, such as activity_login_mycity_email, to its id. An
        // unknown name gives 0.
        return host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
    }

    private void show(AppHost host) throws Exception {
        System.out.print(host.screen());
        // What the app handed to other apps since the last screen: the browser, mail, share sheet...
        for (; opened < host.external.size(); opened++) {
            Intent i = host.external.get(opened);
            System.out.println("-> other app: " + i.getAction() + (i.getData() == null ? "" : " " + i.getData()));
        }
        ShadowDownloadManager downloads = shadowOf((DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (; downloaded < downloads.getRequestCount(); downloaded++)
            System.out.println("download: " + shadowOf(downloads.getRequest(downloaded)).getUri());
        // What the app posted or changed in the notification bar since then.
        for (Notification n : shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            String text = n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (posted.add(text))
                System.out.println("notification: " + text);
        }
        if (host.top() != null) {
            // Named by order and top activity: the third shot taken with WelcomeActivity on top
            // becomes target/start/03-WelcomeActivity.png.
            File png = new File("target/start/" + String.format("%02d", ++shot) + "-" + host.top().getClass().getSimpleName() + ".png");
            host.png(png);
            System.out.println("(" + png + ")");
        }
        System.out.flush();
    }
}
