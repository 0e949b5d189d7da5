/*
 * Wires the image, title and summary views of a company card into the holder by id; a missing or
 * mistyped view makes the lookup throw with the quoted field text. unbind clears the stored target
 * and then the fields, so it can succeed only once.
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

public class CompaniesAdapter$CompanyVH_ViewBinding implements Unbinder {
  private CompaniesAdapter.CompanyVH target;

  @UiThread
  public CompaniesAdapter$CompanyVH_ViewBinding(CompaniesAdapter.CompanyVH target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_company_grid_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_company_grid_title, "field 'title'", TextView.class);
    target.abstractText = Utils.findRequiredViewAsType(source, R.id.item_company_grid_abstract, "field 'abstractText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompaniesAdapter.CompanyVH target = this.target;
    // After a successful unbind, target is null and any further call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.abstractText = null;
  }
}
