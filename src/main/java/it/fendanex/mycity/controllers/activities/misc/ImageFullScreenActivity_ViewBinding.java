/*
 * Binds ImageFullScreenActivity's pager field to the view with its id and clears it on unbind;
 * ButterKnife.bind(activity) uses the one-argument constructor, which searches the window's decor
 * view.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.views.HackyViewPager;

public class ImageFullScreenActivity_ViewBinding implements Unbinder {
  private ImageFullScreenActivity target;

  public ImageFullScreenActivity_ViewBinding(ImageFullScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageFullScreenActivity_ViewBinding(ImageFullScreenActivity target, View source) {
    this.target = target;

    target.hackyViewPager = Utils.findRequiredViewAsType(source, R.id.activity_image_fullscreen_hackviewpager, "field 'hackyViewPager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    ImageFullScreenActivity target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hackyViewPager = null;
  }
}
