/*
 * Connects GalleryMediaFragment's three view fields to views found in a layout, and disconnects
 * them again. The constructor looks up each one by id and type in the source view. unbind clears
 * the same fields and may run only once per binding.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.adhamenaya.androidmosaiclayout.views.MosaicLayout;

import it.fendanex.mycity.R;

public class GalleryMediaFragment_ViewBinding implements Unbinder {
  private GalleryMediaFragment target;

  @UiThread
  public GalleryMediaFragment_ViewBinding(GalleryMediaFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, so a layout without these ids
    // fails at bind time rather than later.
    target.mosaicLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_gallery_medias_recyclerview, "field 'mosaicLayout'", MosaicLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.fragment_home_gallery_medias_back_button, "field 'backButton'", ImageView.class);
    target.albumName = Utils.findRequiredViewAsType(source, R.id.fragment_home_gallery_medias_album_name, "field 'albumName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryMediaFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mosaicLayout = null;
    target.backButton = null;
    target.albumName = null;
  }
}
