/*
 * Connects the image, title and date views of a notification row to the fields of a
 * NotificationAdapter.NotificationVH, and unbind sets them back to null. Each lookup throws if its
 * id is missing or holds a view of another type. A second unbind throws because the target is
 * already null.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class NotificationAdapter$NotificationVH_ViewBinding implements Unbinder {
  private NotificationAdapter.NotificationVH target;

  public NotificationAdapter$NotificationVH_ViewBinding(NotificationAdapter.NotificationVH target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_notification_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_notification_title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_notification_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.NotificationVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.date = null;
  }
}
