/*
 * Connects the four text views of an ads row to the holder's fields, and later clears them. The
 * constructor looks up each id in source and stores the view in target. unbind drops the target
 * reference before nulling the fields, so the bindings can be released only once.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class AdsAdapter$AssociationAdsVH_ViewBinding implements Unbinder {
  private AdsAdapter.AssociationAdsVH target;

  @UiThread
  public AdsAdapter$AssociationAdsVH_ViewBinding(AdsAdapter.AssociationAdsVH target, View source) {
    this.target = target;

    // Each lookup throws an exception that quotes the given field text if the id is absent or the
    // view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_ads_title, "field 'title'", TextView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.item_ads_publish_date, "field 'publishDate'", TextView.class);
    target.abstractText = Utils.findRequiredViewAsType(source, R.id.item_ads_abstract, "field 'abstractText'", TextView.class);
    target.publisherName = Utils.findRequiredViewAsType(source, R.id.item_ads_publisher_name, "field 'publisherName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsAdapter.AssociationAdsVH target = this.target;
    // A second call finds target already null and fails here instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.publishDate = null;
    target.abstractText = null;
    target.publisherName = null;
  }
}
