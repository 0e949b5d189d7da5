/*
 * Runs the launch screen. It first has the API token validated, then loads the city and the
 * signed-in user, and opens WelcomeActivity after those steps and a two-second minimum are done.
 * The device registration and the city's modules join these steps after the city arrives.
 * onTokenValidationComplete starts the requests. Each Retrofit callback sets one of five
 * completion flags and calls finishDownloaded, which moves on only when every flag is true. The
 * device and modules requests wait for a successful city response because they need its id. Any
 * deep link the splash was started with is passed to the next screen.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APITokenCallback;
import it.fendanex.mycity.api.APITokenCallbackListener;
import it.fendanex.mycity.api.APITokenManager;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.User;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends MyCityActivity implements APITokenCallbackListener {

    /**
     * Completion flags read by finishDownloaded. A flag is also set when its request is skipped or
     * ends in onFailure, so a missing resource does not hold the splash open.
     */
    private boolean isCityDownloaded;
    private boolean isUserDownloaded;
    private boolean isModulesDownloaded;
    private boolean isDeviceRegistered;

    /**
     * Set only by the delayed task that clock posts, which gives the splash a minimum time on
     * screen.
     */
    private boolean isTimePassed;

    private Handler handler = new Handler();

    @BindView(R.id.activity_splash_progressbar)
    ProgressBar progressBar;

    private APITokenCallback apiTokenCallback;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.BLACK);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // This activity is the listener, so the token result arrives in onTokenValidationComplete,
        // which drives the rest of the launch.
        apiTokenCallback = new APITokenCallback(this, myCityApplication, this);
        APITokenManager.refreshToken(this, apiTokenCallback);

        // Logs a Base64 SHA digest of each signing certificate of the installed package. Any
        // lookup or digest exception is caught and the launch goes on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTokenValidationComplete(boolean response) {
        if (response) {


            // Chooses the city. A stored city with a positive id wins; otherwise a non-empty
            // scenario_id string resource is parsed. For example, no stored city and scenario_id
            // "12" gives cityID 12, while an empty resource leaves 0. A non-numeric resource would
            // make Integer.valueOf throw NumberFormatException.
            int cityID = 0;
            if (myCityApplication.city != null && myCityApplication.city.id > 0 ) {
                cityID = myCityApplication.city.id;
            } else if (getString(R.string.scenario_id).length() > 0) {
                cityID = Integer.valueOf(getString(R.string.scenario_id));
            }

            if (cityID > 0) {
                // Installation registration runs alongside the city request but sets no flag, so
                // the splash never waits for it.
                if (!myCityApplication.installationRegistered()) {
                    myCityApplication.api.registerInstallation(cityID, Utils.getAppVersionName(this) + "-android").enqueue(registrationCallback);
                }

                myCityApplication.api.city(cityID).enqueue(cityCallback);
            } else {
                // With no city to load, the city, device and modules steps count as done, so only
                // the user and the timer can hold the splash.
                isDeviceRegistered = true;
                isCityDownloaded = true;
                isModulesDownloaded = true;
                finishDownloaded();
            }


            // Only a signed-in, non-guest user is refreshed from the server. Guests and launches
            // with no stored user skip the request.
            if (myCityApplication.user != null && !myCityApplication.isUserGuest) {
                myCityApplication.api.user().enqueue(userCallback);
            } else {
                isUserDownloaded = true;
            }

            // The minimum-time clock starts only after the token is valid, so the two seconds
            // count from validation rather than from onCreate.
            handler.post(clock);
        }else{
            // TOKEN NON VALIDO (FORZA NUOVO TOKEN)
            myCityApplication.setUserGuest(false);
            // Drops the stored user and token and asks for a new token. The result comes back to
            // this method again, so the launch restarts with no user and guest mode off.
            myCityApplication.setUser(null);
            myCityApplication.setToken(null);
            myCityApplication.setTokenValid(false);
            APITokenManager.refreshToken(this, apiTokenCallback);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(clock);
    }


    /**
     *                  CALLBACK
     * -------------------------------------------------
     */
    private final Runnable clock = new Runnable() {
        // Posts a second task that, two seconds later, marks the minimum time as passed and
        // retries finishDownloaded. clock is posted each time a token is validated.
        public void run() {
            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isTimePassed = true;
                        finishDownloaded();
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * CITY SCARICATA
     */
    private Callback<APIResponse<City>> cityCallback = new Callback<APIResponse<City>>() {
        @Override
        public void onResponse(Call<APIResponse<City>> call, Response<APIResponse<City>> response) {
            // Only a response accepted by APIUtils.checkAPIResponse stores the city and continues.
            // Any other response leaves isCityDownloaded unchanged.
            if (APIUtils.checkAPIResponse(SplashActivity.this, call, this, response)) {
                City city = response.body().getData();
                myCityApplication.setCity(city);
                isCityDownloaded = true;

                String source = "";

                //SE ESISTE lo scenario ALLORA SALVO QUESTO TIPO DI SOURCE
                if(getString(R.string.scenario_id).isEmpty() == false){
                    source = Env.APP_TYPE_DEDICATA;
                }else{
                    source = Env.APP_TYPE_MULTICOMUNE;
                }

                // Registers this device's FCM token for push under the city. The request needs
                // city.id, so it can only start here.
                myCityApplication.api.devices(myCityApplication.getFCMToken(),Env.PUSH_TYPE,source,city.id).enqueue(deviceCallback);
                myCityApplication.api.modules(city.id).enqueue(modulesCallback);


                // Normally this call cannot move on yet, because the device and modules requests
                // above have only just started.
                finishDownloaded();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<City>> call, Throwable t) {
            // Offline: the app goes on with the stored city, and without its device and modules
            // calls, as with no city at all.
            isDeviceRegistered = true;
            isCityDownloaded = true;
            isModulesDownloaded = true;
            finishDownloaded();
        }
    };


    /**
     * USER SCARICATA
     */
    private Callback<APIResponse<User>> userCallback = new Callback<APIResponse<User>>() {
        @Override
        public void onResponse(Call<APIResponse<User>> call, Response<APIResponse<User>> response) {
            // A rejected response leaves isUserDownloaded false and the stored user in place.
            if (APIUtils.checkAPIResponse(SplashActivity.this, call, this, response)) {
                User user = response.body().getData();
                myCityApplication.setUser(user);
                isUserDownloaded = true;
                finishDownloaded();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<User>> call, Throwable t) {
            // The stored user stays.
            isUserDownloaded = true;
            finishDownloaded();
        }
    };

    /**
     * DEVICES
     */

    private Callback<APIResponse<Void>> deviceCallback = new Callback<APIResponse<Void>>() {
        @Override
        public void onResponse(Call<APIResponse<Void>> call, Response<APIResponse<Void>> response) {
            // Any HTTP status counts as done, so device registration alone never keeps the splash
            // from moving on.
            isDeviceRegistered = true;
            finishDownloaded();
        }

        @Override
        public void onFailure(Call<APIResponse<Void>> call, Throwable t) {
            t.printStackTrace();
            isDeviceRegistered = true;
            finishDownloaded();
        }
    };


    /**
     * MODULES LIST SCARICATA
     */
    private Callback<APIResponse<List<Info>>> modulesCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            // Overwrites the modules of the city stored by cityCallback. That city is always set
            // first, since this request starts after setCity. An error status keeps them.
            if (response.body() != null) {
                List<Info> modulesList = response.body().getData();
                myCityApplication.city.modules = ModulesManager.getMobileModules(SplashActivity.this, modulesList);
            }
            // Set on every response, including one with a null body.
            isModulesDownloaded = true;
            finishDownloaded();
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            t.printStackTrace();
            isModulesDownloaded = true;
            finishDownloaded();
        }
    };

    /**
     * INSTALLAZIONE REGISTRATA
     */
    private Callback<APIResponse<Void>> registrationCallback = new Callback<APIResponse<Void>>() {
        @Override
        public void onResponse(Call<APIResponse<Void>> call, Response<APIResponse<Void>> response) {
            // Both outcomes record the installation as registered. No completion flag depends on
            // this request.
            myCityApplication.setInstallationRegistered();
        }

        @Override
        public void onFailure(Call<APIResponse<Void>> call, Throwable t) {
            myCityApplication.setInstallationRegistered();
        }
    };


    private void finishDownloaded() {
        // All five conditions must hold, so whichever request or timer finishes last makes the
        // call that moves on. For example, a guest launch with no city sets four flags in
        // onTokenValidationComplete, which leaves only the two-second task to trigger the move.
        if (isModulesDownloaded && isCityDownloaded && isDeviceRegistered && isTimePassed && isUserDownloaded) {

            progressBar.setVisibility(View.GONE);

            Intent intent = new Intent(this, WelcomeActivity.class);

            //SE ESISTE UN DEEPLINK ALLORA LO PASSO
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("DEEPLINK")) {
                // Passes the DEEPLINK extra through unchanged so WelcomeActivity can route to it.
                intent.putExtra("DEEPLINK", getIntent().getExtras().getString("DEEPLINK"));
            }


            startActivity(intent);
            // finish removes the splash, so pressing Back on the next screen does not return here.
            finish();
        }
    }
}
