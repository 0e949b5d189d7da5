/*
 * Signs in with email and password against the app's own API. doLogin hides the button, shows the
 * spinner and sends an OAuth password grant handled by APITokenCallback, which reports through
 * onTokenValidationComplete. A valid token triggers a profile fetch, and only a profile with
 * verified equal to 1 is stored as the logged-in user before WelcomeActivity navigates. Each
 * failing branch shown here puts the login button back and hides the spinner, with an error text,
 * dialog or toast. The other controls hand off to WelcomeActivity or open the password-recovery
 * page.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APITokenCallback;
import it.fendanex.mycity.api.APITokenCallbackListener;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;
import it.fendanex.mycity.model.User;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeLoginMyCityFragment extends Fragment implements APITokenCallbackListener {
    @BindView(R.id.activity_login_mycity_email) EditText email;
    @BindView(R.id.activity_login_mycity_password) TextInputEditText password;
    @BindView(R.id.activity_login_mycity_login_bt) View login;
    @BindView(R.id.activity_login_mycity_password_recovery) View passwordRecovery;
    @BindView(R.id.fragment_welcome_login_mycity_error) TextView error;
    @BindView(R.id.activity_login_mycity_registration) View registration;
    @BindView(R.id.mycity_back_custom) View back;
    @BindView(R.id.activity_login_mycity_login_progress) ProgressBar progressBar;

    WelcomeActivity welcomeActivity;
    /**
     * Created in onViewCreated, so it needs welcomeActivity already set in onCreateView, and it
     * exists before any login tap uses it.
     */
    private APITokenCallback apiTokenCallback;

    public WelcomeLoginMyCityFragment() {}

    /**
     * Second step after a valid token: decides from the fetched profile whether the user is let in
     * or the login form is restored.
     */
    private Callback<APIResponse<User>> getUserCallback = new Callback<APIResponse<User>>() {
        @Override
        public void onResponse(Call<APIResponse<User>> call, Response<APIResponse<User>> response) {
            if (APIUtils.checkAPIResponse(welcomeActivity, call, this, response)) {
                User user = response.body().getData();
                // Any value other than 1, including 0, counts as an unactivated account: the user
                // is not stored, and a dialog says to activate it from the registration email.
                if (user.verified == 1) {
                    welcomeActivity.myCityApplication.setUserGuest(false);
                    welcomeActivity.myCityApplication.setUser(user);
                    welcomeActivity.decideNavigation();
                } else {
                    new AlertDialog.Builder(welcomeActivity)
                            .setMessage("Per poter procedere ed accedere ai servizi è necessario attivare il tuo account dall'email che hai ricevuto dopo la registrazione")
                            .setNeutralButton("Ok", (dialogInterface, which) -> dialogInterface.dismiss())
                            .create()
                            .show();

                    login.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                // A rejected profile response shows a generic error and restores the login button.
                error.setText("Errore");
                error.setVisibility(View.VISIBLE);
                login.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Call<APIResponse<User>> call, Throwable t) {
            // Transport failures show the generic request-error toast instead of the inline error
            // text.
            Utils.log(t.getMessage());
            Toast.makeText(welcomeActivity, R.string.error_request, Toast.LENGTH_LONG).show();
            login.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    public static WelcomeLoginMyCityFragment newInstance() {
        return new WelcomeLoginMyCityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_welcome_login_mycity, null);
        ButterKnife.bind(this, view);
        // Listeners and callbacks all go through this reference, and the cast requires the host
        // activity to be a WelcomeActivity.
        welcomeActivity = (WelcomeActivity) getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        login.setOnClickListener(v -> doLogin());
        back.setOnClickListener(v -> welcomeActivity.onBackPressed());
        registration.setOnClickListener(v -> welcomeActivity.goToRegistration());
        apiTokenCallback = new APITokenCallback(welcomeActivity, welcomeActivity.myCityApplication, this);

        passwordRecovery.setOnClickListener(v -> {
            // With a city selected, the recovery page opens on that city's host; otherwise it
            // opens on the fixed default host. Both append Env.ENDPOINT_RECOVERY_PASSWORD.
            if (welcomeActivity.myCityApplication.city != null) {
                ModulesManager.redirectUsingCustomTab(welcomeActivity, "https://" + welcomeActivity.myCityApplication.city.url + Env.ENDPOINT_RECOVERY_PASSWORD);
            } else {
                ModulesManager.redirectUsingCustomTab(welcomeActivity, "https://portal.example" + Env.ENDPOINT_RECOVERY_PASSWORD);
            }
        });
    }

    public void doLogin() {
        String emailString = email.getText().toString();
        String passwordString = password.getText().toString();
        // Hides the button while the request runs; the failure branches of
        // onTokenValidationComplete and getUserCallback show it again.
        login.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The grant type, client id and secret come from Env, and the typed credentials are sent
        // exactly as entered.
        welcomeActivity.myCityApplication.api.passwordGrant(
                Env.OAUTH_PASSWORD_GRANT,
                Env.OAUTH_CLIENT_ID,
                Env.OAUTH_CLIENT_SECRET,
                emailString,
                passwordString
        ).enqueue(apiTokenCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTokenValidationComplete(boolean success) {
        // A token accepted by APITokenCallback still goes through the verified check in
        // getUserCallback; a rejected one is shown as invalid credentials.
        if(success) {
            welcomeActivity.myCityApplication.api.user().enqueue(getUserCallback);
        } else {
            error.setText("Credenziali non valide");
            error.setVisibility(View.VISIBLE);
            login.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private boolean validateEmail() {
        return true;
    }

    private boolean validatePassword() {
        return true;
    }
}
