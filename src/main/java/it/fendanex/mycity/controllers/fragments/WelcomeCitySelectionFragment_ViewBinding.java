/*
 * Assigns the five city-selection widgets of a WelcomeCitySelectionFragment from views found by id
 * in an inflated root, and clears them again on unbind. The constructor must run with the inflated
 * layout before the fragment uses the fields, and unbind works only once.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class WelcomeCitySelectionFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; setting it to null is what marks the bindings as
   * released.
   */
  private WelcomeCitySelectionFragment target;

  public WelcomeCitySelectionFragment_ViewBinding(WelcomeCitySelectionFragment target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type,
    // so a layout without any of these views fails here.
    target.regionsSpinner = Utils.findRequiredViewAsType(source, R.id.activity_city_selection_spinner_regions, "field 'regionsSpinner'", Spinner.class);
    target.provincesSpinner = Utils.findRequiredViewAsType(source, R.id.activity_city_selection_spinner_provinces, "field 'provincesSpinner'", Spinner.class);
    target.citiesSpinner = Utils.findRequiredViewAsType(source, R.id.activity_city_selection_spinner_cities, "field 'citiesSpinner'", Spinner.class);
    // confirmButton is bound as a plain View, so any view type is accepted for it.
    target.confirmButton = Utils.findRequiredView(source, R.id.activity_city_selection_spinner_confirm_button, "field 'confirmButton'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_city_selection_spinner_confirm_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WelcomeCitySelectionFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionsSpinner = null;
    target.provincesSpinner = null;
    target.citiesSpinner = null;
    target.confirmButton = null;
    target.progressBar = null;
  }
}
