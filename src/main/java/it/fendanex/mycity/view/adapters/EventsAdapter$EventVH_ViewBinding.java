/*
 * Resolves the twelve views of an event list item by id into an EventsAdapter.EventVH: image,
 * title, abstract, date, and the like and share counters, labels, icons and tap areas. On unbind
 * it nulls them all. After unbind has run, this binding cannot be used again.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class EventsAdapter$EventVH_ViewBinding implements Unbinder {
  private EventsAdapter.EventVH target;

  @UiThread
  public EventsAdapter$EventVH_ViewBinding(EventsAdapter.EventVH target, View source) {
    this.target = target;

    // Typed lookups throw if the view is missing or of another class; the string names the field
    // in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_event_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_event_title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_event_abstract, "field 'text'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_event_publish_date, "field 'date'", TextView.class);
    target.likeCounter = Utils.findRequiredViewAsType(source, R.id.item_share_like_counter, "field 'likeCounter'", TextView.class);
    target.shareCounter = Utils.findRequiredViewAsType(source, R.id.item_share_share_counter, "field 'shareCounter'", TextView.class);
    target.likeCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_label, "field 'likeCtaLabel'", TextView.class);
    target.shareCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_label, "field 'shareCtaLabel'", TextView.class);
    target.likeCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_icon, "field 'likeCtaIcon'", ImageView.class);
    target.shareCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_icon, "field 'shareCtaIcon'", ImageView.class);
    // The two tap areas are fetched untyped because the holder declares them as plain View.
    target.likeCtaLayout = Utils.findRequiredView(source, R.id.item_share_like_cta_layout, "field 'likeCtaLayout'");
    target.shareCtaLayout = Utils.findRequiredView(source, R.id.item_share_share_cta_layout, "field 'shareCtaLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local before clearing it lets the null check detect a repeat unbind,
    // which throws, while the fields below stay reachable through the local.
    EventsAdapter.EventVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the item's views.
    target.image = null;
    target.title = null;
    target.text = null;
    target.date = null;
    target.likeCounter = null;
    target.shareCounter = null;
    target.likeCtaLabel = null;
    target.shareCtaLabel = null;
    target.likeCtaIcon = null;
    target.shareCtaIcon = null;
    target.likeCtaLayout = null;
    target.shareCtaLayout = null;
  }
}
