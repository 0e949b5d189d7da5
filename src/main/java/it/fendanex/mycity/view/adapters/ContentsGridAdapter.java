/*
 * Shows a mixed grid in which each entry is either a content cell (thumbnail, title, summary) or a
 * menu cell (tinted icon, title). The constructor drops entries that are null or have no type.
 * getItemViewType picks TYPE_MENU for the types "menus" and "links", and TYPE_CONTENT for the
 * rest. onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the
 * holder class. Both kinds of cell report a tap through the same listener.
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

public class ContentsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Info> contentList;
    private MyCityActivity myCityActivity;
    private OnContentSelectedListener listener;

    /**
     * These are the view-type codes returned by getItemViewType and compared in
     * onCreateViewHolder.
     */
    public final static int TYPE_CONTENT = 1;
    public final static int TYPE_MENU = 2;

    public interface OnContentSelectedListener{
        void onContentSelected(Info content);
    }


    public ContentsGridAdapter(List<Info> contentList, MyCityActivity myCityActivity, OnContentSelectedListener listener){
        if(contentList == null){
            this.contentList = new ArrayList<>();
        }else{
            this.contentList = contentList;
        }

        // drop entries that have no type
        for(int i = 0; i < this.contentList.size(); i++){
            // Entries are removed from the given list itself. i is stepped back so the entry that
            // slides into index i is checked too. For example, with [A, null, null, B], removing
            // at 1 and rechecking 1 also removes the second null, leaving [A, B].
            if(this.contentList.get(i) == null || this.contentList.get(i).type == null){
                this.contentList.remove(i);
                i--;
            }
        }

        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Each view type has its own layout and holder class, and onBindViewHolder relies on that
        // holder class.
        if(viewType == TYPE_CONTENT){
            View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_content_grid, null);
            vh = new ContentVH(view);
        }else if(viewType == TYPE_MENU){
            View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_menu_grid, null);
            vh = new MenuVH(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder's class matches the view type chosen for this position, so exactly one branch
        // runs.
        if(holder instanceof ContentVH)
            ((ContentVH)holder).buildLayout(contentList.get(position));
        if(holder instanceof MenuVH)
            ((MenuVH)holder).buildLayout(contentList.get(position));
    }


    @Override
    public int getItemViewType(int position) {
        // The match ignores case, so "Menus" or "LINKS" also yield a menu cell. type cannot be
        // null here because the constructor removed such entries.
        if(contentList.get(position).type.equalsIgnoreCase("menus") || contentList.get(position).type.equalsIgnoreCase("links"))
            return TYPE_MENU;
        return TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    class ContentVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_content_grid_image)
        ImageView image;

        @BindView(R.id.item_content_grid_title)
        TextView title;

        @BindView(R.id.item_content_grid_abstract)
        TextView abstractText;


        private View view;


        public ContentVH(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void buildLayout(Info info){

            // With no thumbnail the image is hidden; otherwise it is shown again, since the holder
            // may be recycled from a cell that hid it.
            if(info.image_thumb_url == null || info.image_thumb_url.isEmpty()){
                image.setVisibility(View.GONE);
            }else{
                image.setVisibility(View.VISIBLE);

                int screenWidth = Utils.getScreenSizePx(myCityActivity)[0];
                int px16 = Utils.dpToPx(myCityActivity, 16);
                // Half the screen width minus 16 dp: on a 720 px screen at 2 px per dp, 360 - 32 =
                // 328 px.
                int desiredHeigth = (screenWidth / 2) - px16;

                ViewGroup.LayoutParams lp = image.getLayoutParams();
                lp.height = desiredHeigth;
                image.setLayoutParams(lp);

                // Loads a center-cropped square with that side, showing the placeholder while
                // loading and on error.
                Picasso.get().load(info.image_thumb_url)
                        .resize(desiredHeigth, desiredHeigth)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(image);
            }

            title.setText(info.title);
            abstractText.setText(info.abstract_text);

            // The listener is rebound per item so the tap reports the current entry.
            view.setOnClickListener(view -> listener.onContentSelected(info));
        }
    }

    class MenuVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_menu_grid_icon)
        ImageView image;

        @BindView(R.id.item_menu_grid_title)
        TextView title;


        View view;


        public MenuVH(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Info info){

            // Without an icon URL the icon is hidden; a recycled menu cell gets it back in the
            // other branch.
            if(info.icon_url == null || info.icon_url.isEmpty()){
                image.setVisibility(View.GONE);
            }else{
                image.setVisibility(View.VISIBLE);
                Picasso.get().load(info.icon_url).into(image);
            }

            // The primary color filter is applied whether or not an icon is shown, and it tints
            // whatever Picasso loads.
            image.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);

            title.setText(info.title);

            // Menu cells report through the same onContentSelected callback as content cells.
            view.setOnClickListener(view -> listener.onContentSelected(info));
        }
    }
}
