/*
 * Looks up the notification RecyclerView under source and stores it in HomeNewNotifications'
 * recyclerView field. unbind undoes this once: it clears the field and forgets the fragment.
 * Construct after inflation, so the id is found, and unbind when the view is destroyed.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

/**
 * Binds the notification list of HomeNewNotifications. A missing id or a view that is not a
 * RecyclerView throws during construction.
 */
public class HomeNewNotifications_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null.
   */
  private HomeNewNotifications target;

  public HomeNewNotifications_ViewBinding(HomeNewNotifications target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_notifications_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeNewNotifications target = this.target;
    // Unbinding works once. A second call throws instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
