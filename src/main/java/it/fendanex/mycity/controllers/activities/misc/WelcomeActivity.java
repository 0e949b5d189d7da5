/*
 * Hosts the welcome flow: a background video behind a container whose fragments handle login,
 * registration and city selection. onCreate picks the first screen from a DEEPLINK extra, a
 * numeric command extra, or decideNavigation, which checks the user, guest mode and city held in
 * the shared application object. Screens move forward through goToNext and back through
 * goToPrevious, which keep their own Stack instead of the fragment back stack. Once a user or
 * guest has an active city, the activity either returns RESULT_OK to its caller or checks the
 * privacy policy and opens the home screen.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APITokenCallback;
import it.fendanex.mycity.api.APITokenManager;
import it.fendanex.mycity.controllers.fragments.WelcomeCitySelectionFragment;
import it.fendanex.mycity.controllers.fragments.WelcomeLoginFragment;
import it.fendanex.mycity.controllers.fragments.WelcomeLoginMyCityFragment;
import it.fendanex.mycity.controllers.fragments.WelcomeRegistrationFragment;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.User;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

import java.util.Stack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends MyCityActivity {
    /**
     * Values of the Env.INTENT_EXTRAS_COMMAND extra that onCreate acts on. Value 1 opens city
     * selection; value 2 opens login and makes the activity return a result.
     */
    public static final int WELCOME_COMMAND_CITY_SELECTION = 1;
    public static final int WELCOME_COMMAND_LOGIN = 2;
    public static final int WELCOME_COMMAND_FROM_DEEPLINK = 3;

    @BindView(R.id.activity_welcome_videoview)
    TextureVideoView2 videoView;

    /**
     * Each screen is created once per activity, so showing the same screen again reuses the same
     * instance.
     */
    private WelcomeLoginFragment welcomeLoginFragment = WelcomeLoginFragment.newInstance();
    private WelcomeRegistrationFragment welcomeRegistrationFragment = WelcomeRegistrationFragment.newInstance();
    private WelcomeLoginMyCityFragment welcomeLoginMyCityFragment = WelcomeLoginMyCityFragment.newInstance();
    private WelcomeCitySelectionFragment welcomeCitySelectionFragment = WelcomeCitySelectionFragment.newInstance();

    /**
     * Set by the login command. The activity then ends with RESULT_OK when navigation completes,
     * or with RESULT_CANCELED when the user backs out, instead of opening home.
     */
    private boolean finishWithResult = false;

    /**
     * Screens shown so far, newest on top. goToPrevious pops this stack to decide what to show
     * next or whether to finish.
     */
    private Stack<Fragment> stack;

    private boolean isStartingFromDeeplink = false;
    private String deeplink;

    private APITokenCallback apiTokenCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_welcome);

        // Without a valid token, a refresh starts with a listener that ignores the result, so this
        // screen does not wait for it.
        if (myCityApplication.getToken() == null || !myCityApplication.isTokenValid()) {
            apiTokenCallback = new APITokenCallback(this, myCityApplication, (response) -> {
            });
            APITokenManager.refreshToken(this, apiTokenCallback);
        }


        stack = new Stack<>();

        ButterKnife.bind(this);

        // Starting the video is deferred with post until the view is attached.
        videoView.post(() -> {

            //Set the video
            String videoURI = "android.resource://" + getPackageName() + "/" + R.raw.video;
            videoView.setVideoURI(Uri.parse(videoURI));
            videoView.setScaleType(TextureVideoView2.ScaleType.CENTER_CROP);
            videoView.start();

        });

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("DEEPLINK")) {
            isStartingFromDeeplink = true;
            deeplink = getIntent().getExtras().getString("DEEPLINK");

            // A guest or signed-in user goes straight to home with the link. Otherwise login is
            // shown and the link's own activity opens on top of it at once.
            if (myCityApplication.isUserGuest || myCityApplication.user != null) {
                Intent intent = ModulesManager.getHomeActivityIntent(WelcomeActivity.this);
                intent.putExtra("DEEPLINK", deeplink);
                finish();
                startActivity(intent);
            } else {
                goToNext(welcomeLoginFragment);
                startActivity(ModulesManager.resolveDeepLink(deeplink, this));
            }


        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(Env.INTENT_EXTRAS_COMMAND)) {
            // An unknown command value shows no fragment.
            int command = getIntent().getExtras().getInt(Env.INTENT_EXTRAS_COMMAND);
            switch (command) {
                case WELCOME_COMMAND_CITY_SELECTION:
                    goToNext(welcomeCitySelectionFragment);
                    break;
                case WELCOME_COMMAND_LOGIN:
                    finishWithResult = true;
                    goToNext(welcomeLoginFragment);
                    break;
            }
        } else {
            decideNavigation();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the video that onStop paused.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void goToRegistration() {
        goToNext(welcomeRegistrationFragment);
    }

    public void goToLoginMyCity() {
        goToNext(welcomeLoginMyCityFragment);
    }

    /**
     * An inactive city is still stored, but the screen stays as it is.
     */
    public void confirmCity(City city) {
        myCityApplication.setCity(city);

        if (city.is_active == 1) {
            decideNavigation();
        }
    }

    public void decideNavigation() {
        // Checks run in order: a missing account (neither a user nor a guest) comes first, then a
        // missing city. An inactive city matches no branch and nothing changes. For example, a
        // guest with an active city and no result request goes to checkPolicyForStartApp.
        if (!myCityApplication.isUserGuest && myCityApplication.user == null) {
            goToNext(welcomeLoginFragment);
        } else if (myCityApplication.city == null) {
            goToNext(welcomeCitySelectionFragment);
        } else if (myCityApplication.city.is_active == 1) {
            if (finishWithResult) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                checkPolicyForStartApp();
            }
        }

    }

    private void checkPolicyForStartApp() {
        // The policy prompt appears only for a signed-in user whose last acceptance fails
        // Utils.checkPrivacyUser against the city's last policy update. Guests go straight home.
        if (myCityApplication.user != null && !Utils.checkPrivacyUser(myCityApplication.user.user_policy_last_acceptance, myCityApplication.city.user_policy_last_update)) {
            // Accepting sends acceptUserPolicy, and home opens whether that call succeeds or
            // fails.
            Utils.showPrivacyUser(this, view -> myCityApplication.api.acceptUserPolicy(myCityApplication.city.id, true).enqueue(new Callback<APIResponse<User>>() {
                @Override
                public void onResponse(Call<APIResponse<User>> call, Response<APIResponse<User>> response) {
                    startHome();
                }

                @Override
                public void onFailure(Call<APIResponse<User>> call, Throwable t) {
                    t.printStackTrace();
                    startHome();
                }
            }), view -> {
                // Declining opens a dialog. Its positive button only closes the dialog; its
                // negative button logs the profile out through ModulesManager.doLogout.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Attenzione").setMessage("Gentile visitatore, per poter proseguire come utente autenticato è necessario accettare l'informativa al trattamento dei dati. Se preferisce non acconsentire al trattamento, può proseguire sulla App come utente ospiite.")
                        .setPositiveButton("Riprova", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Disconnetti profilo", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ModulesManager.doLogout(WelcomeActivity.this);
                                dialog.dismiss();

                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            });
        } else {
            startHome();
        }
    }

    public void startHome() {
        Intent intent = ModulesManager.getHomeActivityIntent(this);

        // The link is passed on only when this activity was started from one.
        if (isStartingFromDeeplink) {
            intent.putExtra("DEEPLINK", deeplink);
        }

        finish();
        startActivity(intent);
    }

    public void setUserGuest() {
        myCityApplication.setUserGuest(true);
        decideNavigation();
    }

    public void goToNext(Fragment fragment) {
        // Screens are swapped with replace and never added to the fragment back stack, so Back
        // works only through stack and onBackPressed.
        stack.push(fragment);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        transaction.replace(R.id.activity_welcome_fragments_container, fragment).commit();
    }

    public void goToPrevious() {
        // Example: login followed by registration leaves the stack as login, then registration.
        // Back pops registration and shows login. A second Back empties the stack and finishes the
        // activity, returning RESULT_CANCELED when finishWithResult is set.
        if (stack.isEmpty()) {
            finish();
        } else {
            stack.pop();
            if (stack.isEmpty()) {
                if (finishWithResult) {
                    setResult(RESULT_CANCELED, new Intent());
                }

                finish();
            } else {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                transaction.replace(R.id.activity_welcome_fragments_container, stack.peek()).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes Back through the screen stack instead of simply finishing.
        goToPrevious();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
