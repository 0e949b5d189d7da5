/*
 * Starts an asynchronous OAuth token request against Env.BASE_URL and passes the response to the
 * caller's APITokenCallback. Which grant it uses depends on whether the application already holds
 * a refresh token.
 */
package it.fendanex.mycity.api;

import androidx.appcompat.app.AppCompatActivity;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.util.Env;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APITokenManager {
    public static void refreshToken(AppCompatActivity activity, APITokenCallback tokenCallback) {
        // A new Retrofit client, with Gson decoding the token body, is built on every call.
        API api = new Retrofit.Builder()
                .baseUrl(Env.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(API.class);

        MyCityApplication mca = (MyCityApplication) activity.getApplication();
        APIToken currentToken = mca.getToken();

        Call<APIToken> request;

        // Client credentials are used when there is no token, or when its refresh_token is null or
        // empty.
        if (currentToken == null || currentToken.refresh_token == null || currentToken.refresh_token.isEmpty()) {
            // Utilizzo i client credentials per generare un nuovo token
            request = api.clientCredentials(Env.OAUTH_CLIENT_CREDENTIALS, Env.OAUTH_CLIENT_ID, Env.OAUTH_CLIENT_SECRET);
        } else {
            // Utilizzo il refresh token per validare/generare un nuovo token
            request = api.refreshToken(Env.OAUTH_REFRESH_TOKEN, currentToken.refresh_token, Env.OAUTH_CLIENT_ID, Env.OAUTH_CLIENT_SECRET);
        }

        // Returns at once, and the outcome reaches tokenCallback later. Nothing is stored here.
        request.enqueue(tokenCallback);
    }
}
