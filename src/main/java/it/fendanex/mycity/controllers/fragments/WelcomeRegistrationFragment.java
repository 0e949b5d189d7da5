/*
 * Runs the sign-up form and logs in with the same details straight after. The register button is
 * enabled only while the privacy checkbox is ticked. registerUser checks the four fields in order
 * and sends the registration request. On success, registrationCallback stores the returned user
 * and requests an OAuth password-grant token using sentEmail and sentPassword, which registerUser
 * saved. The token result comes back through onTokenValidationComplete, which shows a dialog and
 * returns to the previous screen. While a request is pending, the progress bar replaces the
 * register button, and each exit path swaps them back.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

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

/**
 * Implements APITokenCallbackListener so that apiTokenCallback can report the outcome of the token
 * request back to this fragment.
 */
public class WelcomeRegistrationFragment extends Fragment implements APITokenCallbackListener {

    @BindView(R.id.activity_registration_name)
    EditText name;
    @BindView(R.id.activity_registration_surname)
    EditText surname;
    @BindView(R.id.activity_registration_email)
    EditText email;
    @BindView(R.id.activity_registration_password)
    TextInputEditText password;
    @BindView(R.id.activity_registration_register)
    View register;
    @BindView(R.id.activity_registration_progress)
    ProgressBar progressBar;
    @BindView(R.id.mycity_back_custom)
    View back;
    @BindView(R.id.fragment_welcome_registration_error)
    TextView error;
    @BindView(R.id.fragment_welcome_registration_privacy_checkbox)
    CheckBox privacyCheckbox;
    @BindView(R.id.fragment_welcome_registration_privacy_label)
    TextView privacyLabel;

    /**
     * Set by casting the host activity in onCreateView, so hosting this fragment in any other
     * activity throws ClassCastException there.
     */
    WelcomeActivity welcomeActivity;

    /**
     * Built once per view creation with this fragment as its listener, then reused by every
     * password-grant request.
     */
    private APITokenCallback apiTokenCallback;
    /** The e-mail and password the registration sent, for the login that follows it. */
    private String sentEmail, sentPassword;

    public WelcomeRegistrationFragment() {
    }

    public static WelcomeRegistrationFragment newInstance() {
        return new WelcomeRegistrationFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the layout's root layout parameters are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_welcome_registration, null);
        welcomeActivity = (WelcomeActivity) getActivity();
        // Fills every @BindView field, so no view may be touched before this line.
        ButterKnife.bind(this, view);

        // Must follow the welcomeActivity assignment, because it reads that activity and its
        // application.
        apiTokenCallback = new APITokenCallback(welcomeActivity, welcomeActivity.myCityApplication, this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        register.setOnClickListener(v -> registerUser());
        back.setOnClickListener(v -> welcomeActivity.onBackPressed());

        privacyLabel.setOnClickListener(v -> ModulesManager.doUserPolicy(welcomeActivity));

        // Starts disabled, and in this class only the checkbox listener below turns it on.
        register.setEnabled(false);

        // Mirrors the checkbox state, so unticking it disables registration again.
        privacyCheckbox.setOnCheckedChangeListener((button, isSet) -> {
            register.setEnabled(isSet);
        });
    }

    /**
     * Held in a field so each registration request reuses one callback, which reads the fragment's
     * views and saved credentials.
     */
    private Callback<APIResponse<User>> registrationCallback = new Callback<APIResponse<User>>() {
        @Override
        public void onResponse(Call<APIResponse<User>> call, Response<APIResponse<User>> response) {
            // The login uses the e-mail and password that were sent, whatever the fields hold now.
            if (APIUtils.checkAPIResponseNoDialog(welcomeActivity, call, this, response)) {
                // login with username and password
                welcomeActivity.myCityApplication.setUserGuest(false);
                // The user from the response body is stored before the token request, so it is
                // already set when onTokenValidationComplete runs.
                welcomeActivity.myCityApplication.setUser(response.body().getData());
                // The progress bar stays visible through this second request and is hidden only in
                // onTokenValidationComplete.
                welcomeActivity.myCityApplication.api.passwordGrant(Env.OAUTH_PASSWORD_GRANT, Env.OAUTH_CLIENT_ID, Env.OAUTH_CLIENT_SECRET,
                        sentEmail, sentPassword)
                        .enqueue(apiTokenCallback);
            } else {
                // On a rejected response, the button returns and the error label shows the message
                // APIUtils derives from the response.
                register.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                error.setVisibility(View.VISIBLE);
                String errorMessage = APIUtils.getErrorMessage(welcomeActivity, response);
                error.setText(errorMessage);
            }
        }

        @Override
        public void onFailure(Call<APIResponse<User>> call, Throwable t) {
            // A transport failure only logs the message and does not change the error label's
            // text, so the label shows whatever it last held.
            Utils.log(t.getMessage());

            register.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            error.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Validation stops at the first empty field, in the order name, surname, email, password. For
     * example, name "Anna" with an empty surname flags only the surname, and email and password
     * are not checked. Only emptiness is tested, so a single space passes.
     */
    public void registerUser(){
        String name = this.name.getText().toString();
        if (!validateName(name)){
            return;
        }
        String surname = this.surname.getText().toString();
        if (!validateSurname(surname)){
            return;
        }
        String email = this.email.getText().toString();
        if (!validateEmail(email)){
            return;
        }
        String password = this.password.getText().toString();
        if (!validatePassword(password)){
            return;
        }

        // Clears any earlier error and hides the button, so it cannot be pressed again while the
        // request is pending.
        error.setVisibility(View.GONE);
        register.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Saved before enqueueing so that registrationCallback logs in with exactly the values
        // sent.
        sentEmail = email;
        sentPassword = password;
        welcomeActivity.myCityApplication.api.registerUserMyCity(name, surname, email, password)
                .enqueue(registrationCallback);
    }

    /**
     * Each validator follows the same pattern: on an empty string it sets the field's error text,
     * moves focus there and returns false.
     */
    private boolean validateName(String name) {
        if (name.isEmpty()) {
            this.name.setError(getString(R.string.validation_empty_name));
            this.name.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateSurname(String surname) {
        if (surname.isEmpty()) {
            this.surname.setError(getString(R.string.validation_empty_surname));
            this.surname.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateEmail(String email) {
        if (email.isEmpty()) {
            this.email.setError(getString(R.string.validation_empty_email));
            this.email.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validatePassword(String password) {
        if (password.isEmpty()) {
            this.password.setError(getString(R.string.validation_empty_password));
            this.password.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Restores the button and shows a dialog that cannot be cancelled, so only its Ok button
     * closes it, and that button also calls goToPrevious.
     */
    @Override
    public void onTokenValidationComplete(boolean success) {
        register.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        new AlertDialog.Builder(welcomeActivity)
                .setTitle("Registrazione avvenuta")
                .setCancelable(false)
                .setMessage("Abbiamo inviato un link di attivazione all'indirizzo email indicato, attiva l'account e procedi con il login")
                .setNeutralButton("Ok", (dialog, which) -> {
                    dialog.dismiss();
                    welcomeActivity.goToPrevious();
                })
                .create().show();
    }
}
