/*
 * Connects the privacy dialog's web view, positive and negative buttons and checkbox from an
 * inflated layout to the fields of a PrivacyUser instance. Unbind later clears those same four
 * fields.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class PrivacyUser_ViewBinding implements Unbinder {
  private PrivacyUser target;

  /**
   * Each lookup finds the view by id and casts it to the given class. ButterKnife throws if a
   * required view is missing, so the layout must contain all four ids.
   */
  public PrivacyUser_ViewBinding(PrivacyUser target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.dialog_privacy_user_webview, "field 'webView'", WebView.class);
    target.positiveBt = Utils.findRequiredViewAsType(source, R.id.dialog_privacy_user_positive_button, "field 'positiveBt'", Button.class);
    target.negativeBt = Utils.findRequiredViewAsType(source, R.id.dialog_privacy_user_negative_button, "field 'negativeBt'", Button.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.dialog_privacy_user_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PrivacyUser target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.positiveBt = null;
    target.negativeBt = null;
    target.checkBox = null;
  }
}
