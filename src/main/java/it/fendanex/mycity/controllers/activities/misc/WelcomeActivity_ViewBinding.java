/*
 * Binds WelcomeActivity's video view field to the view with the activity_welcome_videoview id and
 * clears it on unbind, following ButterKnife's Unbinder contract.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field when the id is missing or the view is not a
    // TextureVideoView2.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.activity_welcome_videoview, "field 'videoView'", TextureVideoView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
