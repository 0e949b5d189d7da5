/*
 * Shows the details of one recycling category handed over in the launching Intent. It inflates the
 * layout, binds the views, paints the header and toolbar with the app's gradient, then fills both
 * texts, the icon and the label from the RecyclingType extra.
 */
package it.fendanex.mycity.controllers.activities.recycling;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.RecyclingType;

public class RecyclingInfoDetailActivity extends MyCityActivity {
    @BindView(R.id.activity_recycling_info_detail_notaccetable)
    TextView notAccetable;
    @BindView(R.id.activity_recycling_info_detail_accetable)
    TextView accetable;
    @BindView(R.id.activity_recycling_info_detail_icon)
    ImageView icon;
    @BindView(R.id.activity_recycling_info_detail_header)
    View header;
    @BindView(R.id.activity_recycling_info_detail_label)
    TextView label;
    @BindView(R.id.toolbar_simple)
    Toolbar toolbar;

    private RecyclingType recyclingType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding looks the annotated views up in
        // it; the fields are null until the bind call returns.
        setContentView(R.layout.activity_recycling_info_detail);
        ButterKnife.bind(this);
        initBackToolbar(toolbar, getString(R.string.toolbar_title_recycling));
        header.setBackground(myCityApplication.createGradientDrawable());
        toolbar.setBackground(myCityApplication.createGradientDrawable());

        // The launcher must put a serializable RecyclingType under "RECYCLING_TYPE"; without
        // extras or with another type here this line throws.
        recyclingType = (RecyclingType) getIntent().getExtras().getSerializable("RECYCLING_TYPE");
        notAccetable.setText(recyclingType.not_acceptable);
        accetable.setText(recyclingType.acceptable);
        Picasso.get().load(recyclingType.icon_url).into(icon);
        // The filter is set on the ImageView, so it also tints the image Picasso delivers later;
        // parseColor throws IllegalArgumentException for strings it can't read, such as "red-ish".
        icon.setColorFilter(Color.parseColor(recyclingType.color));
        label.setText(recyclingType.title);
    }
}
