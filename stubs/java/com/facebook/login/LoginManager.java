// A stand-in for the Facebook SDK (com.facebook) written for this project, not the library.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

/**
 * Signs in at once: the sign-in "screen" grants every permission asked for and its OK result
 * reaches the fragment's onActivityResult, which forwards it to the CallbackManager. The result
 * makes a new random access token the current one and reports success.
 */
public final class LoginManager {

    private static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString()));
                callback.onSuccess(new LoginResult(new HashSet<>()));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    /** The result arrives on the main looper. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        // The permissions go unused and no sign-in screen opens; the SDK starts its login
        // activity, which can end cancelled or with permissions denied.
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null));
    }
}
