package it.fendanex.mycity.api;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;
import it.fendanex.mycity.model.ErrorObject;
import it.fendanex.mycity.util.Utils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared response checks. A false return means the caller must not read the response body.
 */
public class APIUtils {
    /**
     * Gestisce la risposta del server
     *
     * @param activity         Activity chiamante
     * @param call             Chiamata originale che ha invocato la callback
     * @param originalCallback Callback che utilizza il risultato della chiamata
     * @param response         Risposta del server
     * @return Flag che indica se il processamento della risposta del server e' andato a buon fine o meno
     */
    public static boolean checkAPIResponse(MyCityActivity activity, Call call, Callback originalCallback, Response response) {
        // Controllo se il token e' scaduto
        if (response.code() == 401) {
            // Richiedo un refresh del token
            APITokenManager.refreshToken(activity, new APITokenCallback(activity, activity.myCityApplication, new APITokenCallbackListener() {
                // On a 401, the original call is cancelled if it is still pending. Once the token
                // is valid again, a clone is enqueued, because a Retrofit call cannot run twice.
                // The retry reaches the same callback and passes through this check again, so
                // another 401 starts another refresh.
                @Override
                public void onTokenValidationComplete(boolean isTokenValid) {
                    // Completo la chiamata originale
                    if (!call.isCanceled())
                        call.cancel();

                    if (isTokenValid)
                        // Effettuo la chiamata originale solo se il token e' stato refreshato con successo
                        call.clone().enqueue(originalCallback);

                }
            }));

            // False here means only the retried call, not this response, can deliver data.
            return false;
        }

        // Controllo la chiamata ha prodotto un errore con codice diverso da 401
        if (response.errorBody() != null) {
            try {
                // The error body is a one-shot stream. Reading it here leaves nothing for the
                // caller.
                String error = response.errorBody().string();
                // The raw error text is shown unparsed, unlike getErrorMessage.
                AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("Errore").setMessage(error).setPositiveButton("CHIUDI", (dialog, which) -> {
                    dialog.dismiss();
                }).create();
                alertDialog.show();
            } catch (IOException e) {
                // A failed read is only logged, and the method still returns false.
                Utils.log(e.getMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * Same logic as the MyCityActivity overload, for WelcomeActivity. Changes must be made in
     * both.
     */
    public static boolean checkAPIResponse(WelcomeActivity activity, Call call, Callback originalCallback, Response response) {
        // Controllo se il token e' scaduto
        if (response.code() == 401) {
            // Richiedo un refresh del token
            APITokenManager.refreshToken(activity, new APITokenCallback(activity, activity.myCityApplication, new APITokenCallbackListener() {
                @Override
                public void onTokenValidationComplete(boolean isTokenValid) {
                    // Completo la chiamata originale

                    if (!call.isCanceled())
                        call.cancel();

                    if (isTokenValid)
                        // Effettuo la chiamata originale solo se il token e' stato refreshato con successo
                        call.clone().enqueue(originalCallback);

                }
            }));

            return false;
        }

        // Controllo la chiamata ha prodotto un errore con codice diverso da 401
        if (response.errorBody() != null) {
            try {
                String error = response.errorBody().string();
                AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("Errore").setMessage(error).setPositiveButton("CHIUDI", (dialog, which) -> {
                    dialog.dismiss();
                }).create();
                alertDialog.show();
            } catch (IOException e) {
                Utils.log(e.getMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * Same 401 handling as checkAPIResponse, but other errors show no dialog and only yield false.
     */
    public static boolean checkAPIResponseNoDialog(MyCityActivity activity, Call call, Callback originalCallback, Response response) {
        // Controllo se il token e' scaduto
        if (response.code() == 401) {
            // Richiedo un refresh del token
            APITokenManager.refreshToken(activity, new APITokenCallback(activity, activity.myCityApplication, new APITokenCallbackListener() {
                @Override
                public void onTokenValidationComplete(boolean isTokenValid) {
                    // Completo la chiamata originale
                    if (!call.isCanceled())
                        call.cancel();

                    if (isTokenValid)
                        // Effettuo la chiamata originale solo se il token e' stato refreshato con successo
                        call.clone().enqueue(originalCallback);
                }
            }));

            return false;
        }
        // Any error body, whatever the status code, counts as failure.
        return response.errorBody() == null;
    }

    /**
     * Parses the error body as an ErrorObject. A null error body, unparseable JSON or empty
     * content all end in the literal "Errore".
     */
    public static String getErrorMessage(WelcomeActivity activity, Response response) {
        try {
            Gson gson = new Gson();
            ErrorObject error = gson.fromJson(response.errorBody().string(), ErrorObject.class);
            return error.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Errore";
    }

    /**
     * Unlike checkAPIResponse, a 401 here starts no token refresh and is just a failure.
     */
    public static boolean checkPasswordGrantResponse(Response response) {
        // Controllo se il token e' scaduto
        if (response.code() == 401) {
            //ERRORE
            return false;
        }

        // Controllo la chiamata ha prodotto un errore con codice diverso da 401
        if (response.errorBody() != null) {
            //ERRORE
            return false;
        }
        // A successful status with no body still counts as failure.
        return response.body() != null;
    }

}
