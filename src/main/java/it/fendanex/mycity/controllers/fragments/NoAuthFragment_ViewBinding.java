/*
 * Binds NoAuthFragment's access and skip views from the inflated layout, throwing if either id is
 * absent. unbind clears both fields, and a second unbind throws because the target is already
 * cleared.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class NoAuthFragment_ViewBinding implements Unbinder {
  private NoAuthFragment target;

  public NoAuthFragment_ViewBinding(NoAuthFragment target, View source) {
    this.target = target;

    target.access = Utils.findRequiredView(source, R.id.fragment_no_auth_access, "field 'access'");
    target.skip = Utils.findRequiredView(source, R.id.fragment_no_auth_skip, "field 'skip'");
  }

  @Override
  public void unbind() {
    NoAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.access = null;
    target.skip = null;
  }
}
