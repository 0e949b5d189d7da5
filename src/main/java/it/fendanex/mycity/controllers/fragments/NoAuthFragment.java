/*
 * Shows a dialog with a sign-in button and a skip button. Sign-in starts WelcomeActivity in login
 * mode for a result with Env.REQUEST_CODE_AUTH. Skip just closes the dialog. When the login comes
 * back with RESULT_OK, the host activity reloads its user data and the dialog closes. Any other
 * result leaves it open.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;
import it.fendanex.mycity.util.Env;

/**
 * Asks a guest or signed-out user to sign in. It stays open while the login runs, so it gets the
 * login's result and refreshes the host after a sign-in.
 */
public class NoAuthFragment extends DialogFragment {

    @BindView(R.id.fragment_no_auth_access)
    View access;

    @BindView(R.id.fragment_no_auth_skip)
    View skip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_auth, container, false);
        // Binding must come before the listeners below, since access and skip are null until it
        // runs.
        ButterKnife.bind(this, view);

        access.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            intent.putExtra(Env.INTENT_EXTRAS_COMMAND, WelcomeActivity.WELCOME_COMMAND_LOGIN);
            // Started from the fragment rather than the activity, so the result is delivered to
            // this fragment's onActivityResult.
            startActivityForResult(intent, Env.REQUEST_CODE_AUTH);
        });
        // Skipping reports nothing to the host. The user stays signed out.
        skip.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login keeps the dialog open. The host must be a MyCityActivity, or the cast
        // throws.
        if (requestCode == Env.REQUEST_CODE_AUTH && resultCode == Activity.RESULT_OK) {
            ((MyCityActivity) getActivity()).refreshUserData();
            dismiss();
        }
    }
}
