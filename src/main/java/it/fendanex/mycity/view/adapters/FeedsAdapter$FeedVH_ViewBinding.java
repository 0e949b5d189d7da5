/*
 * Looks up each view of a FeedsAdapter.FeedVH item layout by id and stores it in the matching
 * field of that holder, then clears those fields on unbind. The constructor runs once per holder
 * with the inflated item view as source, and unbind may follow it only once.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class FeedsAdapter$FeedVH_ViewBinding implements Unbinder {
  private FeedsAdapter.FeedVH target;

  /**
   * Each lookup is required: if the id is not found under source, ButterKnife throws
   * IllegalStateException, and the quoted field name appears in the message. The typed lookups
   * also cast to the given class, so a view of the wrong type fails here instead of at first use.
   */
  public FeedsAdapter$FeedVH_ViewBinding(FeedsAdapter.FeedVH target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_feed_image, "field 'image'", ImageView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.item_feed_publish_date, "field 'publishDate'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_feed_title, "field 'title'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.item_feed_comment, "field 'comment'", TextView.class);
    target.likeCounter = Utils.findRequiredViewAsType(source, R.id.item_share_like_counter, "field 'likeCounter'", TextView.class);
    target.shareCounter = Utils.findRequiredViewAsType(source, R.id.item_share_share_counter, "field 'shareCounter'", TextView.class);
    target.shareLayout = Utils.findRequiredView(source, R.id.item_share_layout, "field 'shareLayout'");
    target.likeCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_label, "field 'likeCtaLabel'", TextView.class);
    target.shareCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_label, "field 'shareCtaLabel'", TextView.class);
    target.likeCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_icon, "field 'likeCtaIcon'", ImageView.class);
    target.shareCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_icon, "field 'shareCtaIcon'", ImageView.class);
    target.likeCtaLayout = Utils.findRequiredView(source, R.id.item_share_like_cta_layout, "field 'likeCtaLayout'");
    target.shareCtaLayout = Utils.findRequiredView(source, R.id.item_share_share_cta_layout, "field 'shareCtaLayout'");
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the clearing, so a second unbind finds null
    // and throws instead of running twice.
    FeedsAdapter.FeedVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the holder's references to the item's views.
    target.image = null;
    target.publishDate = null;
    target.title = null;
    target.comment = null;
    target.likeCounter = null;
    target.shareCounter = null;
    target.shareLayout = null;
    target.likeCtaLabel = null;
    target.shareCtaLabel = null;
    target.likeCtaIcon = null;
    target.shareCtaIcon = null;
    target.likeCtaLayout = null;
    target.shareCtaLayout = null;
  }
}
