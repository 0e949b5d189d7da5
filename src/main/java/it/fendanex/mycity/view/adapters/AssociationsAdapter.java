/*
 * Shows associations as grid cells with a square thumbnail, a title and a summary, and reports a
 * tapped association to the listener. The adapter supplies the row count and binds by position.
 * Each holder's buildLayout sizes the image from the screen width, loads it with Picasso and sets
 * the texts.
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

public class AssociationsAdapter extends RecyclerView.Adapter<AssociationsAdapter.AssociationVH> {

    private List<Info> associations;
    private MyCityActivity myCityActivity;
    private OnAssociationSelectedListener listener;

    public interface OnAssociationSelectedListener {
        void onAssociationSelected(Info association);
    }

    public AssociationsAdapter(List<Info> associations, MyCityActivity myCityActivity, OnAssociationSelectedListener listener){
        // A null list becomes an empty one, so the grid simply shows no cells.
        this.associations = associations == null ? new ArrayList<>() : associations;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AssociationVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_association, parent, false);
        return new AssociationVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AssociationVH holder, int position) {
        holder.buildLayout(associations.get(position));
    }

    @Override
    public int getItemCount() {
        return associations.size();
    }


    class AssociationVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_association_grid_image)
        ImageView image;

        @BindView(R.id.item_association_grid_title)
        TextView title;

        @BindView(R.id.item_association_grid_abstract)
        TextView abstractText;


        private View view;


        public AssociationVH(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void buildLayout(Info info){

            // Cells without a thumbnail hide the image so it takes no space. The other branch
            // makes it visible again, because a recycled cell may have been hidden before.
            if(info.image_thumb_url == null || info.image_thumb_url.isEmpty()){
                image.setVisibility(View.GONE);
            }else{
                image.setVisibility(View.VISIBLE);

                int screenWidth = Utils.getScreenSizePx(myCityActivity)[0];
                int px16 = Utils.dpToPx(myCityActivity, 16);
                // The height is half the screen width minus 16 dp. On a 1080 px screen at 3 px per
                // dp, that is 540 - 48 = 492 px.
                int desiredHeigth = (screenWidth / 2) - px16;


                // The view's height is fixed before loading, so the cell keeps its size while the
                // placeholder shows.
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                lp.height = desiredHeigth;
                image.setLayoutParams(lp);

                // The bitmap is resized to a square with that side and center-cropped. The
                // placeholder drawable is shown both while loading and if the load fails.
                Picasso.get().load(info.image_thumb_url)
                        .resize(desiredHeigth, desiredHeigth)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(image);
            }


            title.setText(info.title);
            abstractText.setText(info.abstract_text);

            // Setting the listener on every bind ties a recycled cell to the association it
            // currently shows.
            view.setOnClickListener(view -> listener.onAssociationSelected(info));
        }
    }
}
