/*
 * Connects the views of a news row to the fields of a NewsAdapter.InfoVH and later clears them
 * again. The constructor finds each view by its layout id inside the row view and stores it on the
 * holder. unbind drops every one of those references. ButterKnife.bind in the holder's constructor
 * creates this object, so each holder is bound once.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class NewsAdapter$InfoVH_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private NewsAdapter.InfoVH target;

  public NewsAdapter$InfoVH_ViewBinding(NewsAdapter.InfoVH target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the row layout lacks the id or
    // holds a view of another type. A layout change therefore fails when the holder is built, not
    // on first use.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_news_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_news_title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_news_abstract, "field 'text'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_news_publish_date, "field 'date'", TextView.class);
    target.likeCounter = Utils.findRequiredViewAsType(source, R.id.item_share_like_counter, "field 'likeCounter'", TextView.class);
    target.shareCounter = Utils.findRequiredViewAsType(source, R.id.item_share_share_counter, "field 'shareCounter'", TextView.class);
    target.likeCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_label, "field 'likeCtaLabel'", TextView.class);
    target.shareCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_label, "field 'shareCtaLabel'", TextView.class);
    target.likeCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_icon, "field 'likeCtaIcon'", ImageView.class);
    target.shareCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_icon, "field 'shareCtaIcon'", ImageView.class);
    // The two button layouts are kept as plain View, so no type is checked for them.
    target.likeCtaLayout = Utils.findRequiredView(source, R.id.item_share_like_cta_layout, "field 'likeCtaLayout'");
    target.shareCtaLayout = Utils.findRequiredView(source, R.id.item_share_share_cta_layout, "field 'shareCtaLayout'");
  }

  @Override
  public void unbind() {
    NewsAdapter.InfoVH target = this.target;
    // The reference is read and nulled before the fields are cleared, so a second unbind call
    // throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
