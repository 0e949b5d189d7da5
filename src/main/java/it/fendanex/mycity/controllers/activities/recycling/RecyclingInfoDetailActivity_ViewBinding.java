/*
 * Connects the annotated fields of RecyclingInfoDetailActivity to views from its layout and later
 * disconnects them. The one-argument constructor searches the window's decor view; unbind drops
 * the target and every bound field, and may be called just once.
 */
package it.fendanex.mycity.controllers.activities.recycling;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class RecyclingInfoDetailActivity_ViewBinding implements Unbinder {
  private RecyclingInfoDetailActivity target;

  public RecyclingInfoDetailActivity_ViewBinding(RecyclingInfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecyclingInfoDetailActivity_ViewBinding(RecyclingInfoDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing from source or the
    // view has another type.
    target.notAccetable = Utils.findRequiredViewAsType(source, R.id.activity_recycling_info_detail_notaccetable, "field 'notAccetable'", TextView.class);
    target.accetable = Utils.findRequiredViewAsType(source, R.id.activity_recycling_info_detail_accetable, "field 'accetable'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.activity_recycling_info_detail_icon, "field 'icon'", ImageView.class);
    target.header = Utils.findRequiredView(source, R.id.activity_recycling_info_detail_header, "field 'header'");
    target.label = Utils.findRequiredViewAsType(source, R.id.activity_recycling_info_detail_label, "field 'label'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RecyclingInfoDetailActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views after unbinding.
    target.notAccetable = null;
    target.accetable = null;
    target.icon = null;
    target.header = null;
    target.label = null;
    target.toolbar = null;
  }
}
