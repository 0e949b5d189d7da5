/*
 * Screen that lets the user pick a radius in kilometres on a rotary control and returns it to the
 * caller. It reads the starting value from the intent and keeps the current pick in the radius
 * field as the control moves. The apply button puts the radius in a RESULT_OK extra and finishes.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sdsmdg.harjot.crollerTest.Croller;
import com.sdsmdg.harjot.crollerTest.OnCrollerChangeListener;

import it.fendanex.mycity.R;

public class RadiusSelectorActivity extends MyCityActivity {
  private int radius;

  @BindView(R.id.croller)
  Croller croller;

  @BindView(R.id.toolbar_simple)
  Toolbar toolbar;

  @BindView(R.id.activity_radius_selector_cta_label)
  public TextView ctaLabel;

  @BindView(R.id.activity_radius_selector_cta_layout)
  public LinearLayout ctaLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_radius_selector);

    ButterKnife.bind(this);

    // The launching intent must carry a RADIUS extra; getExtras() is null when no extras were set,
    // and getInt gives 0 when only the key is missing.
    this.radius = getIntent().getExtras().getInt("RADIUS");

    super.initBackToolbar(toolbar, getString(R.string.toolbar_title_radius_selector));

    ctaLabel.setText("APPLICA");
    ctaLabel.setTextColor(this.myCityApplication.PRIMARY_COLOR);
    ctaLayout.getBackground().setTint(this.myCityApplication.PRIMARY_COLOR);

    ctaLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intentOk = new Intent();
        intentOk.putExtra("RADIUS", radius);
        // Leaving with back keeps the default RESULT_CANCELED with no data, so callers get RADIUS
        // only on RESULT_OK.
        setResult(RESULT_OK, intentOk);

        finish();
      }
    });

    toolbar.setBackground(this.myCityApplication.createGradientDrawable());

    croller.setLabelColor(this.myCityApplication.PRIMARY_COLOR);
    croller.setIndicatorWidth(10);
    croller.setBackCircleColor(Color.parseColor("#EDEDED"));
    croller.setMainCircleColor(Color.WHITE);
    // With a maximum of 100, each step of progress is one kilometre in the label; for example,
    // progress 25 reads "25 Km".
    croller.setMax(100);
    croller.setProgress(radius);
    croller.setIsContinuous(false);
    croller.setProgressPrimaryColor(this.myCityApplication.PRIMARY_COLOR);
    croller.setIndicatorColor(this.myCityApplication.PRIMARY_COLOR);
    croller.setProgressSecondaryColor(Color.parseColor("#EEEEEE"));
    croller.setLabel(radius + " Km");

    croller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
      @Override
      public void onProgressChanged(Croller croller, int progress) {
        // The field is updated on every change, so the apply button returns the latest position
        // without reading the control.
        radius = progress;
        croller.setLabel(radius + " Km");
      }

      @Override
      public void onStartTrackingTouch(Croller croller) {

      }

      @Override
      public void onStopTrackingTouch(Croller croller) {

      }
    });
  }
}
