package it.fendanex.mycity.api;

import androidx.appcompat.app.AppCompatActivity;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback della richiesta del token: salva il token ricevuto
 * e notifica al listener l'esito della validazione.
 */
public class APITokenCallback implements Callback<APIToken> {
    private APITokenCallbackListener listener;
    private AppCompatActivity appCompatActivity;
    private MyCityApplication myCityApplication;

    /**
     * Costruisce il callback.
     *
     * @param appCompatActivity La Activity attuale
     * @param myCityApplication L'applicazione
     * @param listener Il Listener
     */
    public APITokenCallback(AppCompatActivity appCompatActivity, MyCityApplication myCityApplication, APITokenCallbackListener listener) {
        this.appCompatActivity = appCompatActivity;
        this.myCityApplication = myCityApplication;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<APIToken> call, Response<APIToken> response) {
        // The token is stored before the listener runs, so requests started from the listener
        // already carry it.
        if (APIUtils.checkPasswordGrantResponse(response)) {
            APIToken token = response.body();
            myCityApplication.setToken(token);
            myCityApplication.setTokenValid(true);
            listener.onTokenValidationComplete(true);
        } else {
            // A rejected grant drops the stored token, so the next refresh asks for client
            // credentials instead of reusing a dead refresh token.
            myCityApplication.setToken(null);
            myCityApplication.setTokenValid(false);
            listener.onTokenValidationComplete(false);
        }
    }

    @Override
    public void onFailure(Call<APIToken> call, Throwable t) {
        Utils.log(t.getMessage());
        myCityApplication.setTokenValid(false);
        listener.onTokenValidationComplete(false);
    }

    /**
     * Reports success directly: no request is made, and neither the stored token nor the flag
     * changes.
     */
    public void onValidation() {
        listener.onTokenValidationComplete(true);
    }

}
