/*
 * Binds the month-name TextView of a FeedsAdapter.HeaderViewHolder from its inflated header view,
 * throwing if the id is absent; unbind clears it, and calling unbind a second time throws
 * IllegalStateException.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class FeedsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private FeedsAdapter.HeaderViewHolder target;

  public FeedsAdapter$HeaderViewHolder_ViewBinding(FeedsAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.monthName = Utils.findRequiredViewAsType(source, R.id.item_feed_header_month, "field 'monthName'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedsAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthName = null;
  }
}
