/*
 * Turns Firebase Cloud Messaging callbacks into app behaviour. A data message becomes a system
 * notification whose tap opens DeeplinkActivity with the message's deeplink URI. A refreshed
 * device token is stored on MyCityApplication and then registered with the backend for the current
 * city. Both paths read shared state from the MyCityApplication instance: the selected city, the
 * primary color, the API client and whether its API token is valid. Registration polls until that
 * API token is valid, so it relies on other app code making it valid.
 */
package it.fendanex.mycity.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.controllers.activities.misc.DeeplinkActivity;
import it.fendanex.mycity.util.Env;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FCMNotificationService extends FirebaseMessagingService{

    private String TAG = "CITYY";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.v(TAG,"From: " + remoteMessage.getFrom());
        // Any exception while building or posting the notification is caught below and only
        // logged, so that message shows nothing. One example is a null city on the application
        // when the summary text is built.
        try {

            // Only messages with a data payload produce a notification here. The title, body,
            // deeplink and callback URL all come from that map.
            if (remoteMessage.getData().size() > 0) {

                Map<String, String> data = remoteMessage.getData();


                // The deeplink URI set below is also part of the Intent's identity when
                // PendingIntents are matched.
                Intent goDeeplink = new Intent(this.getApplicationContext(), DeeplinkActivity.class);
                Uri deeplinkUrl = Uri.parse(data.get("deeplink"));
                goDeeplink.setData(deeplinkUrl);
                if(data.containsKey("notification_callback_url")) {
                    goDeeplink.putExtra("NOTIFICATION_CALLBACK", data.get("notification_callback_url"));
                }
                // With FLAG_CANCEL_CURRENT, a pending intent that matches this Intent and request
                // code 0 is cancelled first. The new one then carries this message's data and
                // extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, goDeeplink, PendingIntent.FLAG_CANCEL_CURRENT);


                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                String title = data.get("title");
                String body = data.get("body");

                bigTextStyle.bigText(body);
                bigTextStyle.setBigContentTitle(title);
                // The summary line is the city's prefix and name joined by one space. An example
                // is a prefix "Comune di" with a name "X" giving "Comune di X".
                bigTextStyle.setSummaryText(((MyCityApplication) getApplication()).city.name_prefix + " " +  ((MyCityApplication) getApplication()).city.name);


                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                builder.setContentTitle(title)
                        .setColor(((MyCityApplication)getApplication()).PRIMARY_COLOR)
                        .setContentText(body)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setStyle(bigTextStyle)
                        .setSound(soundUri)
                        .setVibrate(new long[]{1000, 1000})
                        .setSmallIcon(R.mipmap.ic_launcher);

                // From Android 8.0 (API 26) a notification must name a channel. Creating a channel
                // whose ID already exists does not make a second channel, so repeating this on
                // every message is harmless.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "mycity", NotificationManager.IMPORTANCE_HIGH);
                    builder.setChannelId("my_channel_01");
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                // The id is whole seconds since the epoch, cast to int. Messages arriving in
                // different seconds get different ids and stay side by side. Two arriving at 5,500
                // ms and 5,900 ms both get id 5, and the second replaces the first.
                notificationManager.notify((int) (System.currentTimeMillis() / 1000), builder.build());
            }
            remoteMessage.getNotification();
        }
        catch (Exception ex) {
            Log.e(TAG, "Push message not shown", ex);
        }
    }


    @Override
    public void onNewToken(String deviceToken) {

        final MyCityApplication application = (MyCityApplication)getApplication();
        // The token is stored before any city check, so it is kept even when registration is
        // skipped below.
        application.setFCMToken(deviceToken);


        // Registration needs a selected city with a nonzero id. Without one, the token is only
        // stored.
        if(application.city!=null && application.city.id!=0) {
            boolean tokenSent = false;
            // wait until the API token is valid before registering the device
            while (!tokenSent) {
                if (application.isTokenValid()) {
                    tokenSent = true;
                    // A multi-city app when the scenario_id resource is empty, else a dedicated one.
                    String appType = getString(R.string.scenario_id).isEmpty()?Env.APP_TYPE_MULTICOMUNE:Env.APP_TYPE_DEDICATA;
                    // The device is registered with its token, the "android" push type, the app
                    // type and the city id, sent asynchronously through enqueue.
                    Call<APIResponse<Void>> call = application.api.devices(deviceToken, Env.PUSH_TYPE, appType, application.city.id);
                    call.enqueue(new Callback<APIResponse<Void>>() {
                        @Override
                        public void onResponse(Call<APIResponse<Void>> call, Response<APIResponse<Void>> response) {

                        }

                        @Override
                        public void onFailure(Call<APIResponse<Void>> call, Throwable t) {

                        }
                    });
                } else {
                    try {
                        // Waits two seconds between validity checks. If interrupted, the trace is
                        // printed and the loop goes on checking.
                        Thread.sleep(2000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }

    }
}
