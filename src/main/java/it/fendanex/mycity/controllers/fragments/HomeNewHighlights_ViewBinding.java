/*
 * Assigns the three @BindView fields of HomeNewHighlights from an inflated view, following
 * ButterKnife's Target_ViewBinding naming, and clears them on unbind. findRequiredViewAsType
 * throws during binding if an id is absent or has another view type, so a layout mismatch shows up
 * at bind time.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class HomeNewHighlights_ViewBinding implements Unbinder {
  private HomeNewHighlights target;

  public HomeNewHighlights_ViewBinding(HomeNewHighlights target, View source) {
    this.target = target;

    target.widgetContainer = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_highlights_widget_container, "field 'widgetContainer'", LinearLayout.class);
    target.citySlogan = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_highlights_city_slogan, "field 'citySlogan'", TextView.class);
    target.userMessage = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_highlights_user_message, "field 'userMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeNewHighlights target = this.target;
    // Each binding can be unbound only once, and a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetContainer = null;
    target.citySlogan = null;
    target.userMessage = null;
  }
}
