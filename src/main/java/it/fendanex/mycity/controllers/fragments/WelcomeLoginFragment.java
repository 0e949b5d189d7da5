/*
 * Offers the welcome-screen login choices and runs the Facebook sign-in flow. A tap on the
 * Facebook button asks LoginManager for email and profile permissions. The result returns through
 * onActivityResult into the CallbackManager, whose success handler reads the email with a Graph
 * request or asks for it in a dialog. The email and the Facebook token are sent to the app's API
 * with APITokenCallback as handler, which reports back through onTokenValidationComplete. On
 * success the profile is fetched and stored in the application, and WelcomeActivity decides where
 * to go next.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APITokenCallback;
import it.fendanex.mycity.api.APITokenCallbackListener;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;
import it.fendanex.mycity.model.User;
import it.fendanex.mycity.util.Utils;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeLoginFragment extends Fragment implements APITokenCallbackListener {
    /**
     * Package-visible rather than private because WelcomeLoginFragment_ViewBinding assigns these
     * fields directly.
     */
    @BindView(R.id.fragment_welcome_login_facebook_bt) View loginFacebookBt;
    @BindView(R.id.fragment_welcome_login_facebook_progress) ProgressBar loginFacebookPb;
    @BindView(R.id.fragment_welcome_login_mycity_bt) View loginMyCityBt;
    @BindView(R.id.fragment_welcome_login_spid_bt) View loginSpidBt;
    @BindView(R.id.fragment_welcome_login_registration_bt) View registrationBt;
    @BindView(R.id.fragment_welcome_login_userguest_bt) View loginUserGuestBt;

    /**
     * Set by casting getActivity() in onCreateView, so the fragment works only inside a
     * WelcomeActivity; any other host makes the cast throw ClassCastException.
     */
    WelcomeActivity welcomeActivity;
    /**
     * Created each time the view is inflated; onActivityResult forwards to it, so it must exist
     * before the Facebook login screen returns.
     */
    CallbackManager callbackManager;
    TextView label;
    private APITokenCallback apiTokenCallback;

    public WelcomeLoginFragment () {}

    /**
     * Last step of the Facebook flow. Only when APIUtils.checkAPIResponse accepts the response is
     * the user marked as non-guest and stored, and only then is decideNavigation called. A
     * transport failure is only logged.
     */
    private Callback<APIResponse<User>> userCallback = new Callback<APIResponse<User>>() {
        @Override
        public void onResponse(Call<APIResponse<User>> call, Response<APIResponse<User>> response) {
            if(APIUtils.checkAPIResponse(welcomeActivity, call, this, response)) {
                User user = response.body().getData();
                welcomeActivity.myCityApplication.setUserGuest(false);
                welcomeActivity.myCityApplication.setUser(user);
                welcomeActivity.decideNavigation();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<User>> call, Throwable t) {
            Utils.log(t.getMessage());
        }
    };

    public static WelcomeLoginFragment newInstance() {
        return new WelcomeLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        welcomeActivity = (WelcomeActivity) getActivity();
        // Built after the cast because it needs welcomeActivity; passing this fragment as listener
        // routes the token result to onTokenValidationComplete.
        apiTokenCallback = new APITokenCallback(welcomeActivity, welcomeActivity.myCityApplication, this);
        View view = inflater.inflate(R.layout.fragment_welcome_login, null);
        ButterKnife.bind(this, view);

        // FACEBOOK
        callbackManager = CallbackManager.Factory.create();

        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Continues only if no requested permission was declined; if email or
                // public_profile is refused, nothing happens.
                if(loginResult.getRecentlyDeniedPermissions().size() == 0) {
                    // FACEBOOK OK, perform read data
                    readFacebookData();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loginMyCityBt.setOnClickListener(v -> welcomeActivity.goToLoginMyCity());
        loginFacebookBt.setOnClickListener(v -> loginFacebookSelected(v));
        registrationBt.setOnClickListener(v -> welcomeActivity.goToRegistration());
        loginUserGuestBt.setOnClickListener(v -> welcomeActivity.setUserGuest());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the Facebook login result to the CallbackManager, which dispatches it to the
        // FacebookCallback registered in onCreateView; without this, onSuccess never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void readFacebookData() {
        // Swaps the button for the spinner while the Graph and API requests run; the catch block
        // and the dialog's cancel action swap them back.
        loginFacebookPb.setVisibility(View.VISIBLE);
        loginFacebookBt.setVisibility(View.GONE);
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                (object, response) -> {
                    try {
                        // A missing or empty email falls back to asking the user; for example, a
                        // profile with only a name goes to showEmailDialog. A null object from a
                        // failed request throws inside the try and ends in the catch.
                        if (object.has("email") && object.getString("email").length() > 0) {
                            loginWithFacebook(object.getString("email"));
                        } else {
                            showEmailDialog();
                        }
                    } catch (Exception e) {
                        loginFacebookPb.setVisibility(View.GONE);
                        loginFacebookBt.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                });

        Bundle parameters = new Bundle();
        // Asks the Graph API for just the name and email of the current profile.
        parameters.putString("fields", "name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void showEmailDialog() {
        View view = LayoutInflater.from(welcomeActivity).inflate(R.layout.dialog_no_email, null);
        TextView editText = view.findViewById(R.id.dialog_no_email_field);

        // Confirm passes the typed text as the email to loginWithFacebook; cancel only restores
        // the Facebook button so the user can try again.
        new AlertDialog.Builder(welcomeActivity)
                .setView(view)
                .setPositiveButton("Conferma", (dialogInterface, i) -> {
                    loginWithFacebook(editText.getText().toString());
                })
                .setNegativeButton("Annulla", (dialog, which) -> {
                    loginFacebookPb.setVisibility(View.GONE);
                    loginFacebookBt.setVisibility(View.VISIBLE);
                })
                .create()
                .show();
    }

    public void loginFacebookSelected(View view) {
        // Passing the fragment makes the Facebook login activity return its result to this
        // fragment's onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    public void loginWithFacebook(String email) {
        // Uses the access token set by the successful Facebook login; apiTokenCallback handles the
        // reply and then calls onTokenValidationComplete.
        welcomeActivity.myCityApplication.api.registerUserFacebook(AccessToken.getCurrentAccessToken().getToken(), email).enqueue(apiTokenCallback);
    }

    @Override
    public void onTokenValidationComplete(boolean success) {
        // Only a validated token leads to the profile request answered by userCallback.
        if(success) {
            welcomeActivity.myCityApplication.api.user().enqueue(userCallback);
        }
    }
}
