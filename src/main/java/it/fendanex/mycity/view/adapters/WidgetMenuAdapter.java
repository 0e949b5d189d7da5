/*
 * Turns a list of Info items into two row kinds. Menu rows load their child entries from the API
 * on first bind and show them in a horizontal nested list. Content rows show an image and a title
 * and open the item on click. getItemViewType picks the kind from the item's type string,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the item to that
 * holder's buildLayout. Fetched child entries are stored back on the shared Info objects, so the
 * list passed in is changed in place and later binds reuse them.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WidgetMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_MENU = 2;
    public static final int TYPE_LINK = 3;
    /**
     * Serves as the context for inflation and Toasts, and gives access to the application's API
     * client, current city and primary color.
     */
    private MyCityActivity myCityActivity;
    /**
     * Kept by reference, not copied; menu rows write fetched sub menus into its items.
     */
    private List<Info> menuList;


    public WidgetMenuAdapter(List<Info> infoList, MyCityActivity activity) {
        this.menuList = infoList;
        this.myCityActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;

        // Any type other than TYPE_MENU, including TYPE_CONTENT, gets the content layout.
        if(type == TYPE_MENU) {
            View itemView = LayoutInflater.from(myCityActivity).inflate(R.layout.widget_menu, viewGroup, false);
            viewHolder = new MenuVH(itemView);
        } else {
            View itemView = LayoutInflater.from(myCityActivity).inflate(R.layout.widget_content, viewGroup, false);
            viewHolder = new ContentVH(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class follows the view type from getItemViewType, so the cast in the else
        // branch holds for every holder this adapter creates.
        if(viewHolder instanceof MenuVH)
            ((MenuVH) viewHolder).buildLayout(menuList.get(position));
        else
            ((ContentVH) viewHolder).buildLayout(menuList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Case is ignored and both singular and plural count: "Menu" gives TYPE_MENU, while
        // "links" or any other value gives TYPE_CONTENT. A null type throws.
        if(menuList.get(position).type.equalsIgnoreCase("menus") ||
                menuList.get(position).type.equalsIgnoreCase("menu"))
            return TYPE_MENU;
        else
            return TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }


    class MenuVH extends RecyclerView.ViewHolder {

        @BindView(R.id.widget_menu_icon)
        ImageView icon;
        @BindView(R.id.widget_menu_label)
        TextView label;
        @BindView(R.id.item_menu_first_level_recyclerview)
        RecyclerView recyclerView;
        @BindView(R.id.item_menu_first_level_progressbar)
        ProgressBar progressBar;

        private View view;


        public MenuVH(View itemView) {
            super(itemView);
            this.view = itemView;
            // ButterKnife.bind runs the matching _ViewBinding constructor, which fills the
            // @BindView fields; this must happen before buildLayout uses them.
            ButterKnife.bind(this, itemView);
        }

        public void buildLayout(final Info info) {
            // The icon is tinted with the app's primary color, which replaces its own colors.
            Picasso.get().load(info.icon_url).into(icon);
            icon.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);
            label.setText(info.title);

            if(info.subMenu == null) {
                // Sub menu not loaded yet: show the progress bar without the previous item's
                // entries, fetch it, then show it
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(null);
                // Retrofit runs these callbacks on the main thread, so they may update views
                // directly.
                Callback<APIResponse<List<Info>>> callback = new Callback<APIResponse<List<Info>>>() {
                    @Override
                    public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
                        // Without a body, subMenu stays null and the failure is shown as below. The
                        // next bind of this item requests it again. The entries are shown only if
                        // the holder was not recycled for another item meanwhile.
                        if (response.body() != null) {
                            // Stored on the shared Info, so binding this item again skips the
                            // request and goes straight to buildRecyclerView.
                            info.subMenu = response.body().getData();
                            if (menuList.indexOf(info) == getAdapterPosition())
                                buildRecyclerView(info);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(myCityActivity, R.string.error_request, Toast.LENGTH_LONG).show();
                    }
                };
                // Asks the API for the entries under this item in the current city; the reply
                // comes back later through callback.
                myCityActivity.myCityApplication.api.contents(myCityActivity.myCityApplication.city.id, info.id).enqueue(callback);
            } else {
                buildRecyclerView(info);
            }
        }

        /**
         * The progress bar is hidden once the sub menu is there, or when its request fails. Each
         * call attaches a fresh child adapter.
         */
        public void buildRecyclerView(Info info) {
            progressBar.setVisibility(View.GONE);
            // Each call also sets a fresh horizontal layout manager, so the child entries scroll
            // sideways within the row.
            recyclerView.setLayoutManager(new LinearLayoutManager(
                    myCityActivity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new WidgetMenuChildAdapter(info.subMenu, myCityActivity));
        }
    }

    class ContentVH extends RecyclerView.ViewHolder {

        @BindView(R.id.item_content_home_image)
        ImageView imageView;
        @BindView(R.id.item_content_home_title)
        TextView title;

        private View view;


        public ContentVH(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void buildLayout(final Info info) {

            // Only link and menu types show the tinted, centered icon; other types show a cropped
            // thumbnail.
            if(info.type.equalsIgnoreCase("links") || info.type.equalsIgnoreCase("menus")) {
                imageView.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                Picasso.get().load(info.icon_url).into(imageView);
            } else {
                // Back to the layout's look, which a recycled link row changed.
                imageView.clearColorFilter();
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.get().load(info.image_thumb_url).into(imageView);
            }

            title.setText(info.title);

            // Set on every bind so that a recycled row opens the Info it now shows, not the one it
            // showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModulesManager.actionOnInfoSelected(myCityActivity, info);
                }
            });
        }
    }
}
