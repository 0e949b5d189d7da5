/*
 * Wires the image, title and summary views of an association grid cell into the holder, looking
 * each one up by id in source. A missing id or a wrong view type makes the lookup throw with the
 * quoted field text. unbind clears the stored target before nulling the three fields.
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

public class AssociationsAdapter$AssociationVH_ViewBinding implements Unbinder {
  private AssociationsAdapter.AssociationVH target;

  @UiThread
  public AssociationsAdapter$AssociationVH_ViewBinding(AssociationsAdapter.AssociationVH target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_association_grid_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_association_grid_title, "field 'title'", TextView.class);
    target.abstractText = Utils.findRequiredViewAsType(source, R.id.item_association_grid_abstract, "field 'abstractText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationsAdapter.AssociationVH target = this.target;
    // A second call finds target already null and throws, so the fields are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.abstractText = null;
  }
}
