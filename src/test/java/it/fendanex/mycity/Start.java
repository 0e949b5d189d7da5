package it.fendanex.mycity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import it.fendanex.mycity.service.FCMNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The start (README): launches the app from its manifest under Robolectric against stubs/server,
 * runs it to the first screen that waits for the user, prints each screen's visible texts and
 * writes a PNG of it under target/start/. Then it reads the user's actions, one a line, from
 * standard input until it ends:
 * tap TEXT | type ID TEXT | select ID TEXT | back | wait | return ok|cancel | notification |
 * push DEEPLINK|TITLE|BODY[|CALLBACK_URL] | token FCM_TOKEN
 * (ID is a view id's resource name; push and token deliver what the push service would).
 */
@RunWith(MyCityTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private int shot;
    private int opened;

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.launch();
        show(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" ", 3);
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
        switch (w[0]) {
            case "tap": host.tap(line.substring(4)); break;
            case "type": host.type(id(host, w[1]), w[2]); break;
            case "select": host.select(id(host, w[1]), w[2]); break;
            case "back": host.back(); break;
            case "wait": host.settle(); break;
            case "return": host.returnFromExternal(w[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent()); break;
            case "notification": host.openLatestNotification(); break;
            case "push": {
                String[] p = line.substring(5).split("\\|");
                RemoteMessage.Builder message = new RemoteMessage.Builder("push@stub").addData("deeplink", p[0]).addData("title", p[1]).addData("body", p[2]);
                if (p.length > 3)
                    message.addData("notification_callback_url", p[3]);
                Robolectric.buildService(FCMNotificationService.class).create().get().onMessageReceived(message.build());
                host.settle();
                break;
            }
            case "token":
                Robolectric.buildService(FCMNotificationService.class).create().get().onNewToken(w[1]);
                host.settle();
                break;
            default: System.out.println("! unknown action " + w[0]);
        }
    }

    private static int id(AppHost host, String name) {
        return host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
    }

    private void show(AppHost host) throws Exception {
        System.out.print(host.screen());
        // What the app handed to other apps since the last screen: the browser, mail, share sheet...
        for (; opened < host.external.size(); opened++) {
            Intent i = host.external.get(opened);
            System.out.println("-> other app: " + i.getAction() + (i.getData() == null ? "" : " " + i.getData()));
        }
        File png = new File("target/start/" + String.format("%02d", ++shot) + "-" + (host.top() == null ? "none" : host.top().getClass().getSimpleName()) + ".png");
        host.png(png);
        System.out.println("(" + png + ")");
        System.out.flush();
    }
}
