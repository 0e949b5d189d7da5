/*
 * Lists categories as an icon on a tinted background with a label, and passes the tapped category
 * to the listener. onBindViewHolder hands each item to buildLayout. buildLayout loads the icon
 * through Picasso, tints the background with the app's primary color and sets the title.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryVH> {

    private List<Info> categories;
    private MyCityActivity myCityActivity;
    private OnCategorySelectedListener listener;

    public interface OnCategorySelectedListener{
        void onCategorySelected(Info category);
    }

    public CategoryAdapter(List<Info> categories, MyCityActivity myCityActivity, OnCategorySelectedListener listener){
        // The list is stored as given, with no empty-list substitute, so callers must pass a
        // non-null list; getItemCount reads its size directly.
        this.categories = categories;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }


    @NonNull
    @Override
    public CategoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the row gets the parent's layout params and RecyclerView adds
        // it itself.
        View v = LayoutInflater.from(myCityActivity).inflate(R.layout.item_category, parent, false);
        return new CategoryVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.CategoryVH holder, int position) {
        holder.buildLayout(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_association_icon)
        ImageView icon;

        @BindView(R.id.item_association_category)
        TextView category;

        @BindView(R.id.item_association_icon_background)
        FrameLayout backgroundIcon;

        View view;

        public CategoryVH(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Info info){

            Utils.dpToPx(myCityActivity, 48);

            // An empty icon_url goes to Picasso as null, which clears the icon instead of throwing.
            Picasso.get().load(info.icon_url == null || info.icon_url.isEmpty() ? null : info.icon_url).into(icon);

            // setTint colors the frame's background drawable with the PRIMARY_COLOR held by the
            // activity's application object.
            backgroundIcon.getBackground().setTint(myCityActivity.myCityApplication.PRIMARY_COLOR);

            category.setText(info.title);

            // The listener is set per bind, so a reused row reports the category it currently
            // shows.
            view.setOnClickListener(v -> listener.onCategorySelected(info));
        }
    }
}
