// A stand-in for the Facebook SDK (com.facebook) written for this project, not the library.
package com.facebook;

/** The token of the signed-in Facebook user; a login sets a new current one. */
public final class AccessToken {
    /**
     * Held in memory only; the SDK also persists the current token.
     */
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
