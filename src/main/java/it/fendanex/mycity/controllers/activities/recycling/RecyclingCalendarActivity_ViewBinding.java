/*
 * ButterKnife Unbinder for RecyclingCalendarActivity: the constructor looks up each bound view id
 * under a root view and assigns it to the activity's package-private fields, and unbind clears
 * them again. The single-argument constructor uses the window's decor view as that root.
 */
package it.fendanex.mycity.controllers.activities.recycling;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.calendarview.MaterialCalendarView;

public class RecyclingCalendarActivity_ViewBinding implements Unbinder {
  private RecyclingCalendarActivity target;

  public RecyclingCalendarActivity_ViewBinding(RecyclingCalendarActivity target) {
    // The decor view contains the whole content layout, so every id set by setContentView can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public RecyclingCalendarActivity_ViewBinding(RecyclingCalendarActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.activity_recycling_calendar_view, "field 'calendarView'", MaterialCalendarView.class);
    target.infoIcon = Utils.findRequiredViewAsType(source, R.id.activity_recycling_calendar_info, "field 'infoIcon'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recycling_calendar_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycling_calendar_layout, "field 'linearLayout'", LinearLayout.class);
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.activity_recycling_calendar_switch, "field 'aSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    RecyclingCalendarActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so the binding no longer holds
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.calendarView = null;
    target.infoIcon = null;
    target.recyclerView = null;
    target.slidingUpPanelLayout = null;
    target.linearLayout = null;
    target.aSwitch = null;
  }
}
