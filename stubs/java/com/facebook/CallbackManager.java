// A stand-in for the Facebook SDK (com.facebook) written for this project, not the library.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Takes the activity results of the sign-in screens and hands each to the handler registered for its request code. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    /** The manager that Factory makes; LoginManager registers its result handler here. */
    final class Registry implements CallbackManager {
        private final Map<Integer, CallbackManager> handlers = new HashMap<>();

        public void register(int requestCode, CallbackManager handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            CallbackManager handler = handlers.get(requestCode);
            return handler != null && handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
