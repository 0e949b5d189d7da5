/*
 * Wires the views of an AdsApplicationActivity layout into that activity's fields and clears them
 * again. The constructor looks up each id under a root view and assigns the result, and unbind
 * nulls the same fields.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class AdsApplicationActivity_ViewBinding implements Unbinder {
  private AdsApplicationActivity target;

  /**
   * The activity's decor view is used as the root, so every id is searched for in the whole
   * window.
   */
  public AdsApplicationActivity_ViewBinding(AdsApplicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdsApplicationActivity_ViewBinding(AdsApplicationActivity target, View source) {
    this.target = target;

    // A missing view, or one of another class, raises an error whose message uses the quoted field
    // description, so layout and activity must keep these ids in step.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_ads_application_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.activity_ads_application_email, "field 'email'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.activity_ads_application_name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.activity_ads_application_surname, "field 'surname'", EditText.class);
    target.telephone = Utils.findRequiredViewAsType(source, R.id.activity_ads_application_telephone, "field 'telephone'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.activity_ads_application_message, "field 'message'", EditText.class);
    // These two are bound as plain View with no type check; sendButton is the CTA layout, not a
    // button widget.
    target.attachmentsButton = Utils.findRequiredView(source, R.id.activity_ads_application_attachments_button, "field 'attachmentsButton'");
    target.sendButton = Utils.findRequiredView(source, R.id.activity_ads_application_cta_layout, "field 'sendButton'");
    target.attachmentsContainer = Utils.findRequiredViewAsType(source, R.id.activity_ads_attachments_container, "field 'attachmentsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdsApplicationActivity target = this.target;
    // A second unbind fails, so each binding may be cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled.
    this.target = null;

    target.appBarLayout = null;
    target.toolbar = null;
    target.email = null;
    target.name = null;
    target.surname = null;
    target.telephone = null;
    target.message = null;
    target.attachmentsButton = null;
    target.sendButton = null;
    target.attachmentsContainer = null;
  }
}
