/*
 * Holds the OAuth token reply that the API client stores, and turns it into an Authorization
 * header value through toString.
 */
package it.fendanex.mycity.api;

/**
 * OAuth token reply of oauth/token and api/v1/login/facebook, parsed from the top level of the
 * body. Gson fills the fields by name and writes them back when the token is stored.
 */
public class APIToken {
    public String token_type;
    public String access_token;
    public String refresh_token;
    public long expires_in;

    /**
     * The value of the Authorization header, e.g. "Bearer abc".
     */
    @Override
    public String toString() {
        // Both parts are joined with one space, so a null token_type gives "null abc".
        return token_type + " " + access_token;
    }
}
