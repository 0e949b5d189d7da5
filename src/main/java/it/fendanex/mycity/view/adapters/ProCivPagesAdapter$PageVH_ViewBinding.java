/*
 * Fills the title and text fields of a ProCivPagesAdapter.PageVH from the page row layout, and
 * throws at construction if either view is missing. unbind nulls both fields after clearing the
 * target reference, so calling it twice throws.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ProCivPagesAdapter$PageVH_ViewBinding implements Unbinder {
  private ProCivPagesAdapter.PageVH target;

  public ProCivPagesAdapter$PageVH_ViewBinding(ProCivPagesAdapter.PageVH target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_prociv_page_title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_prociv_page_abstract, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    ProCivPagesAdapter.PageVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
  }
}
