/*
 * Connects each view field of WelcomeRegistrationFragment to the view with the matching id inside
 * source, and clears those fields again on unbind. ButterKnife's findRequired helpers throw if an
 * id is missing or the view has the wrong type. The quoted field name is used in that error
 * message.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import it.fendanex.mycity.R;

public class WelcomeRegistrationFragment_ViewBinding implements Unbinder {
    private WelcomeRegistrationFragment target;

    /**
     * Runs when ButterKnife.bind is called. After it, every bound field of the target is non-null.
     */
    public WelcomeRegistrationFragment_ViewBinding(WelcomeRegistrationFragment target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.activity_registration_name, "field 'name'", EditText.class);
        target.surname = Utils.findRequiredViewAsType(source, R.id.activity_registration_surname, "field 'surname'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.activity_registration_email, "field 'email'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.activity_registration_password, "field 'password'", TextInputEditText.class);
        // register and back are looked up as plain View with no type check, so any kind of view
        // with these ids is accepted.
        target.register = Utils.findRequiredView(source, R.id.activity_registration_register, "field 'register'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_registration_progress, "field 'progressBar'", ProgressBar.class);
        target.back = Utils.findRequiredView(source, R.id.mycity_back_custom, "field 'back'");
        target.error = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_registration_error, "field 'error'", TextView.class);
        target.privacyCheckbox = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_registration_privacy_checkbox, "field 'privacyCheckbox'", CheckBox.class);
        target.privacyLabel = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_registration_privacy_label, "field 'privacyLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        WelcomeRegistrationFragment target = this.target;
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the state counts as unbound even while the fields are
        // still being reset.
        this.target = null;

        // Setting each field to null stops the fragment from holding on to views from a destroyed
        // layout.
        target.name = null;
        target.surname = null;
        target.email = null;
        target.password = null;
        target.register = null;
        target.progressBar = null;
        target.back = null;
        target.error = null;
        target.privacyCheckbox = null;
        target.privacyLabel = null;
    }
}
