/*
 * Connects the view fields of ReportCreateActivity to the views in its layout, and later detaches
 * them. Construction looks up each view by id under a root view, fails when a required view is
 * absent or of the wrong type, and stores it in the matching field. unbind reverses this and may
 * run only once per binding, because it clears the stored target.
 */
package it.fendanex.mycity.controllers.activities.report;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import it.fendanex.mycity.R;

public class ReportCreateActivity_ViewBinding implements Unbinder {
  private ReportCreateActivity target;

  public ReportCreateActivity_ViewBinding(ReportCreateActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's content layout is
    // inside the search.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a field description that Butter Knife puts in the error message when the id
   * is missing or the view has an unexpected class.
   */
  public ReportCreateActivity_ViewBinding(ReportCreateActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.activity_report_create_address, "field 'address'", AutoCompleteTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_report_create_title, "field 'title'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.activity_report_create_description, "field 'description'", EditText.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.activity_report_create_category, "field 'category'", Spinner.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.activity_report_create_map_view, "field 'mapView'", MapView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_report_create_photos, "field 'recyclerView'", RecyclerView.class);
    target.ctaLabel = Utils.findRequiredViewAsType(source, R.id.activity_report_create_cta_label, "field 'ctaLabel'", TextView.class);
    target.gpsButton = Utils.findRequiredViewAsType(source, R.id.activity_report_create_address_icon, "field 'gpsButton'", ImageView.class);
    // ctaLayout is looked up without a type, so any View class in the layout is accepted for this
    // id.
    target.ctaLayout = Utils.findRequiredView(source, R.id.activity_report_create_cta_layout, "field 'ctaLayout'");
  }

  @Override
  public void unbind() {
    ReportCreateActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes the repeated-call check above work.
    this.target = null;

    target.toolbar = null;
    target.address = null;
    target.title = null;
    target.description = null;
    target.category = null;
    target.mapView = null;
    target.recyclerView = null;
    target.ctaLabel = null;
    target.gpsButton = null;
    target.ctaLayout = null;
  }
}
