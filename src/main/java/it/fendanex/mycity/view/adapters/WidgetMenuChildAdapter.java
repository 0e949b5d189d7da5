/*
 * Shows a menu's child entries inside a menu row, using one row layout for all of them. Each bind
 * sets the image, the title and a click listener that hands the Info to ModulesManager. Link and
 * menu entries get their icon in white on a primary-color background; other entries get their
 * cropped thumbnail.
 */
package it.fendanex.mycity.view.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;

import java.util.List;

public class WidgetMenuChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MyCityActivity myCityActivity;
    /**
     * Must not be null, since getItemCount reads its size.
     */
    private List<Info> menuList;


    public WidgetMenuChildAdapter(List<Info> infoList, MyCityActivity activity) {
        this.menuList = infoList;
        this.myCityActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Every view type gets the same child layout, so the cast in onBindViewHolder always
        // holds.
        View itemView = LayoutInflater.from(myCityActivity).inflate(R.layout.widget_menu_child, viewGroup, false);
        return new ContentVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((ContentVH) viewHolder).buildLayout(menuList.get(position));
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }


    class ContentVH extends RecyclerView.ViewHolder {

        @BindView(R.id.item_content_home_second_level_image)
        ImageView imageView;
        @BindView(R.id.item_content_home_second_level_title)
        TextView title;

        private View view;


        public ContentVH(View itemView) {
            super(itemView);
            this.view = itemView;
            // Fills the @BindView fields through the generated _ViewBinding class before
            // buildLayout needs them.
            ButterKnife.bind(this, itemView);
        }

        public void buildLayout(final Info info) {

            if(info.type.equalsIgnoreCase("links") || info.type.equalsIgnoreCase("menus")) {
                imageView.setBackgroundColor(myCityActivity.myCityApplication.PRIMARY_COLOR);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // Tinting the icon white keeps it visible on the primary-color background set
                // above.
                imageView.setColorFilter(Color.WHITE);
                Picasso.get().load(info.icon_url).into(imageView);
            } else {
                // Back to the layout's look, which a recycled link or menu row changed.
                imageView.setBackground(null);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.clearColorFilter();
                Picasso.get().load(info.image_thumb_url).into(imageView);
            }

            // Replaced on every bind so that a recycled row acts on the Info it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModulesManager.actionOnInfoSelected(myCityActivity, info);
                }
            });

            title.setText(info.title);
        }
    }
}
