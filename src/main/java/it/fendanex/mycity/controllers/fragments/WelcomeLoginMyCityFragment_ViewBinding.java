/*
 * Assigns the eight views of a WelcomeLoginMyCityFragment from views found by id in its inflated
 * layout. The text fields, error label and progress bar are type-checked, and unbind clears
 * everything. Binding has to finish before the fragment's onViewCreated, since the listeners set
 * there use these fields.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import it.fendanex.mycity.R;

public class WelcomeLoginMyCityFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; setting it to null marks the bindings as released.
   */
  private WelcomeLoginMyCityFragment target;

  public WelcomeLoginMyCityFragment_ViewBinding(WelcomeLoginMyCityFragment target, View source) {
    this.target = target;

    target.email = Utils.findRequiredViewAsType(source, R.id.activity_login_mycity_email, "field 'email'", EditText.class);
    // The password view must be a TextInputEditText, narrower than the EditText required for
    // email; a plain EditText there fails the type check.
    target.password = Utils.findRequiredViewAsType(source, R.id.activity_login_mycity_password, "field 'password'", TextInputEditText.class);
    // The login, recovery, registration and back controls are bound as plain View, so only their
    // presence is checked.
    target.login = Utils.findRequiredView(source, R.id.activity_login_mycity_login_bt, "field 'login'");
    target.passwordRecovery = Utils.findRequiredView(source, R.id.activity_login_mycity_password_recovery, "field 'passwordRecovery'");
    target.error = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_login_mycity_error, "field 'error'", TextView.class);
    target.registration = Utils.findRequiredView(source, R.id.activity_login_mycity_registration, "field 'registration'");
    target.back = Utils.findRequiredView(source, R.id.mycity_back_custom, "field 'back'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_login_mycity_login_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WelcomeLoginMyCityFragment target = this.target;
    // After the first unbind the target is null, so a repeated call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.password = null;
    target.login = null;
    target.passwordRecovery = null;
    target.error = null;
    target.registration = null;
    target.back = null;
    target.progressBar = null;
  }
}
