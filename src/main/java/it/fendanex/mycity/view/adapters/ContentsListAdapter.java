/*
 * Feeds a RecyclerView with Info entries, showing menus and links as icon tiles and everything
 * else as content tiles with an image and an abstract. The constructor filters the list,
 * getItemViewType picks the tile kind from each entry's type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the entry to that holder's buildLayout. Both holders
 * share the adapter's activity, which supplies inflation, screen measurements and the primary
 * color. They also share its listener, which receives the entry when a tile is tapped.
 */
package it.fendanex.mycity.view.adapters;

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
import it.fendanex.mycity.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to handle the display of Contents and Menus.
 * The view type is TYPE_MENU for menus and links, TYPE_CONTENT otherwise.
 */

public class ContentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_MENU = 2;
    public static final int TYPE_CONTENT = 1;

    private MyCityActivity myCityActivity;
    private List<Info> contentList;

    private ContentsGridAdapter.OnContentSelectedListener listener;

    /**
     * The list passed in is kept by reference, so the filtering below also removes entries from
     * the caller's list.
     */
    public ContentsListAdapter(List<Info> contentList, MyCityActivity myCityActivity, ContentsGridAdapter.OnContentSelectedListener listener){

        if(contentList == null) {
            this.contentList = new ArrayList<>();
        }else{
            this.contentList = contentList;
        }

        // drop entries without a type, they cannot be displayed
        for(int i = 0; i < this.contentList.size(); i++){
            // Stepping i back after a removal re-checks the element that shifted into slot i; for
            // [a, null, null, b] both nulls are removed and the result is [a, b].
            if(this.contentList.get(i) == null || this.contentList.get(i).type == null){
                this.contentList.remove(i);
                i--;
            }
        }

        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, which only returns TYPE_CONTENT or TYPE_MENU.
        if(viewType == TYPE_CONTENT){
            View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_content_grid, null);
            return new ContentVH(view);
        }

        if(viewType == TYPE_MENU){
            View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_menu_grid, null);
            return new MenuVH(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ContentVH){
            ((ContentVH) holder).buildLayout(this.contentList.get(position));
        }

        if(holder instanceof MenuVH){
            ((MenuVH) holder).buildLayout(this.contentList.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The match ignores case, so "Menus" or "LINKS" also give a menu tile; type is non-null
        // here because the constructor dropped entries without one.
        if(this.contentList.get(position).type.equalsIgnoreCase("menus") || this.contentList.get(position).type.equalsIgnoreCase("links")){
            return TYPE_MENU;
        }

        return TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return this.contentList.size();
    }

    public interface OnContentSelectedListener {
        void onContentSelected(Info content);
    }

    class MenuVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_menu_grid_icon)
        ImageView image;

        @BindView(R.id.item_menu_grid_title)
        TextView title;

        View view;

        public MenuVH(View itemView) {
            super(itemView);

            this.view = itemView;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Info info){

            // A null or empty icon_url hides the icon instead of loading it.
            if(info.icon_url != null && !info.icon_url.isEmpty()) {
                // Visible again: a recycled holder may have been hidden by a bind without an icon.
                image.setVisibility(View.VISIBLE);
                Picasso.get().load(info.icon_url)
                        .into(image);
            }else{
                image.setVisibility(View.GONE);
            }

            // The tint is applied on every bind, whether or not an icon was loaded.
            image.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);

            title.setText(info.title);

            // The click listener is replaced on each bind, so a recycled holder reports its
            // current entry and not the one it showed before.
            view.setOnClickListener(v -> {
                listener.onContentSelected(info);
            });

        }
    }

    class ContentVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_content_grid_title)
        TextView title;

        @BindView(R.id.item_content_grid_image)
        ImageView image;

        @BindView(R.id.item_content_grid_abstract)
        TextView abstractText;

        private View view;

        public ContentVH(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Info info){

            if(info.image_thumb_url != null && !info.image_thumb_url.isEmpty()) {
                image.setVisibility(View.VISIBLE);

                // The tile side is half the screen width minus the pixel value returned for 16 dp;
                // on a 1080 px wide screen where that value is 48, size is 540 - 48 = 492.
                int size = Utils.getScreenSizePx(myCityActivity)[0]/2 - Utils.dpToPx(myCityActivity, 16);

                ViewGroup.LayoutParams params = image.getLayoutParams();
                // Only the height is set on the view; the same size is passed to Picasso, so the
                // loaded bitmap is cropped to a square of that side.
                params.height = size;
                image.setLayoutParams(params);

                // The placeholder drawable fills the view both while the image loads and when the
                // load fails.
                Picasso.get().load(info.image_thumb_url)
                        .resize(size, size)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(image);
            }else{
                image.setVisibility(View.GONE);
            }

            title.setText(info.title);

            abstractText.setText(info.abstract_text);

            view.setOnClickListener(v -> {
                listener.onContentSelected(info);
            });
        }
    }
}
