/*
 * Assigns the six login-screen views of a WelcomeLoginFragment from views looked up by id in its
 * inflated layout, and sets them all to null on unbind. After unbind, this binder's own reference
 * is null, so a second unbind throws.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class WelcomeLoginFragment_ViewBinding implements Unbinder {
  private WelcomeLoginFragment target;

  public WelcomeLoginFragment_ViewBinding(WelcomeLoginFragment target, View source) {
    this.target = target;

    // Buttons are bound as plain View, and only the progress bar's type is checked, so the layout
    // may use any view type for the buttons.
    target.loginFacebookBt = Utils.findRequiredView(source, R.id.fragment_welcome_login_facebook_bt, "field 'loginFacebookBt'");
    target.loginFacebookPb = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_login_facebook_progress, "field 'loginFacebookPb'", ProgressBar.class);
    target.loginMyCityBt = Utils.findRequiredView(source, R.id.fragment_welcome_login_mycity_bt, "field 'loginMyCityBt'");
    target.loginSpidBt = Utils.findRequiredView(source, R.id.fragment_welcome_login_spid_bt, "field 'loginSpidBt'");
    target.registrationBt = Utils.findRequiredView(source, R.id.fragment_welcome_login_registration_bt, "field 'registrationBt'");
    target.loginUserGuestBt = Utils.findRequiredView(source, R.id.fragment_welcome_login_userguest_bt, "field 'loginUserGuestBt'");
  }

  @Override
  public void unbind() {
    WelcomeLoginFragment target = this.target;
    // A null target shows that unbind already ran; the exception reports the repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginFacebookBt = null;
    target.loginFacebookPb = null;
    target.loginMyCityBt = null;
    target.loginSpidBt = null;
    target.registrationBt = null;
    target.loginUserGuestBt = null;
  }
}
