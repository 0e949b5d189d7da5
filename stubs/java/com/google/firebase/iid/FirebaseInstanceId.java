// A stand-in for Firebase Instance ID (com.google.firebase.iid) written for this project, not the library.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import it.fendanex.mycity.R;
import it.fendanex.mycity.util.Env;

/**
 * Gives this install's push token as the app stored it when the messaging service reported it
 * (the preference that MyCityApplication.getFCMToken reads), since the served library needs
 * Google Play services for one.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        Application app = ActivityThread.currentApplication();
        // With nothing stored this gives "", where the library's getToken gives null until a token
        // exists.
        return app.getSharedPreferences(app.getString(R.string.preferences_name), Context.MODE_PRIVATE)
                .getString(Env.PREFERENCE_KEY_FCM_TOKEN, "");
    }
}
