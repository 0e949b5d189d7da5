/*
 * A callback for code that waits for the outcome of a token request.
 */
package it.fendanex.mycity.api;

/**
 * Told whether a token request ended with a valid token.
 */
public interface APITokenCallbackListener {
    void onTokenValidationComplete(boolean isTokenValid);
}
