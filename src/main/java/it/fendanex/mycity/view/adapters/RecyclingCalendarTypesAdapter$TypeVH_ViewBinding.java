/*
 * Connects the title, description and color views of a recycling calendar type row to a TypeVH and
 * releases them again. Construction resolves each id under source and casts it, throwing if any is
 * absent. unbind nulls those fields and rejects a repeated call with IllegalStateException.
 */
package it.fendanex.mycity.view.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class RecyclingCalendarTypesAdapter$TypeVH_ViewBinding implements Unbinder {
  private RecyclingCalendarTypesAdapter.TypeVH target;

  public RecyclingCalendarTypesAdapter$TypeVH_ViewBinding(RecyclingCalendarTypesAdapter.TypeVH target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_recycling_calendar_type_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.item_recycling_calendar_type_description, "field 'description'", TextView.class);
    target.color = Utils.findRequiredViewAsType(source, R.id.item_recycling_calendar_type_color, "field 'color'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecyclingCalendarTypesAdapter.TypeVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the null check above.
    this.target = null;

    target.title = null;
    target.description = null;
    target.color = null;
  }
}
