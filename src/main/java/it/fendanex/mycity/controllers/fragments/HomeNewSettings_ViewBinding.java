/*
 * Looks up the six LinearLayout rows of HomeNewSettings by id in the given view and assigns them
 * to the fragment's fields, then sets the same fields to null on unbind. Each lookup uses
 * findRequiredViewAsType, so a missing or differently typed view makes binding throw with a
 * message naming the field, such as "field 'logout'".
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class HomeNewSettings_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, after which null marks this binding as
   * already used.
   */
  private HomeNewSettings target;

  public HomeNewSettings_ViewBinding(HomeNewSettings target, View source) {
    this.target = target;

    target.feedback = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_feedback, "field 'feedback'", LinearLayout.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_login, "field 'login'", LinearLayout.class);
    target.switchCity = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_switch_city, "field 'switchCity'", LinearLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_logout, "field 'logout'", LinearLayout.class);
    target.userPolicy = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_user_policy, "field 'userPolicy'", LinearLayout.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_privacy, "field 'privacy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeNewSettings target = this.target;
    // A second unbind throws, so each binding clears the fields exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old views.
    target.feedback = null;
    target.login = null;
    target.switchCity = null;
    target.logout = null;
    target.userPolicy = null;
    target.privacy = null;
  }
}
