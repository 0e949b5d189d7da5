/*
 * Lists the city's waste types as inflated rows in a vertical container, and each row opens
 * RecyclingInfoDetailActivity for its type. onCreate binds the views, styles the toolbar and
 * requests the types. The callback then builds one row per type, in list order.
 */
package it.fendanex.mycity.controllers.activities.recycling;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.RecyclingType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclingInfoCollectionActivity extends MyCityActivity {


    @BindView(R.id.toolbar_simple)
    public Toolbar customToolbar;
    @BindView(R.id.activity_recycling_info_collection_container)
    LinearLayout linearLayout;
    @BindView(R.id.activity_recycling_info_collection_appbar)
    AppBarLayout appBarLayout;

    /**
     * Referring to typesCallback inside its own methods works because the body runs only after the
     * field has been assigned.
     */
    private Callback<APIResponse<List<RecyclingType>>> typesCallback = new Callback<APIResponse<List<RecyclingType>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<RecyclingType>>> call, Response<APIResponse<List<RecyclingType>>> response) {
            if (APIUtils.checkAPIResponse(RecyclingInfoCollectionActivity.this, call, typesCallback, response)) {
                List<RecyclingType> types = response.body().getData();
                for (final RecyclingType type : types) {
                    // The container is given as parent so its layout params apply, but
                    // attachToRoot is false because the row is added later with addView.
                    View view = LayoutInflater.from(RecyclingInfoCollectionActivity.this).inflate(R.layout.item_recycling_type, linearLayout, false);
                    TextView title = view.findViewById(R.id.item_recycling_type_title);
                    title.setText(type.title);
                    ImageView icon = view.findViewById(R.id.item_recycling_type_icon);
                    // Picasso loads the icon in the background, while the tint below is applied
                    // right away.
                    Picasso.get().load(type.icon_url).into(icon);
                    // Color.parseColor accepts strings such as "#RRGGBB" and throws
                    // IllegalArgumentException on text it cannot parse, which ends the loop at
                    // that type.
                    icon.setColorFilter(Color.parseColor(type.color));
                    // type is final, so each row's listener captures its own RecyclingType.
                    view.setOnClickListener(v -> {
                        Intent intent = new Intent(RecyclingInfoCollectionActivity.this, RecyclingInfoDetailActivity.class);
                        intent.putExtra("RECYCLING_TYPE", type);
                        startActivity(intent);
                    });
                    // Rows are appended to the container, and nothing removes earlier rows first.
                    linearLayout.addView(view);
                }
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<RecyclingType>>> call, Throwable t) {
            // A transport failure shows only the generic request error toast.
            Toast.makeText(RecyclingInfoCollectionActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    /*
     * =================================================================================================================================================================================
     * REGULAR METHODS
     * =================================================================================================================================================================================
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycling_info_collection);
        ButterKnife.bind(this);

        // The gradient is set on the toolbar before initBackToolbar configures it with the
        // recycling title.
        customToolbar.setBackground(myCityApplication.createGradientDrawable());
        initBackToolbar(customToolbar, getString(R.string.toolbar_title_recycling));
        myCityApplication.api.recyclingTypes(myCityApplication.city.id).enqueue(typesCallback);

    }

}
