/*
 * Shows a fixed header followed by one row per recycling type, each with a title, a remotely
 * loaded tinted icon and a tap callback. getItemViewType marks position 0 as the header and every
 * other position as an item, and onCreateViewHolder picks the layout from that type.
 * onBindViewHolder shifts the position by one to index infoList. The header holder carries no data
 * and is never filled.
 */
package it.fendanex.mycity.view.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.RecyclingType;

import java.util.List;

public class RecyclingTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecyclingType> infoList;
    private MyCityActivity myCityActivity;
    private OnInfoSelectedListener infoListener;

    public interface OnInfoSelectedListener {
        void onInfoSelected(RecyclingType recyclingType);
    }

    public RecyclingTypeAdapter(List<RecyclingType> infoList, MyCityActivity myCityActivity, OnInfoSelectedListener infoListener) {
        this.infoList = infoList;
        this.myCityActivity = myCityActivity;
        this.infoListener = infoListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header
        if (viewType == 0) {
            return new MasterVH(LayoutInflater.from(myCityActivity).inflate(R.layout.item_recycling_type_header, parent, false));

        } else {
            View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_recycling_type, parent, false);
            return new InfoVH(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (!(h instanceof MasterVH)) {
            InfoVH holder = (InfoVH) h;
            // Positions include the header, so adapter position 1 maps to infoList index 0, and
            // the last position, infoList.size(), maps to the final element.
            holder.buildLayout(infoList.get(position - 1));
        }

    }


    @Override
    public int getItemCount() {
        // One extra slot is counted for the header, so an empty list still yields a count of 1 and
        // shows just the header.
        return infoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header layout and 1 an item row; onCreateViewHolder relies on these same
        // values.
        return position == 0 ? 0 : 1;
    }

    class MasterVH extends RecyclerView.ViewHolder {
        View view;

        public MasterVH(View view) {

            super(view);
            this.view = view;
        }
    }

    class InfoVH extends RecyclerView.ViewHolder {
        View view;
        @BindView(R.id.item_recycling_type_title)
        TextView title;
        @BindView(R.id.item_recycling_type_icon)
        ImageView icon;

        public InfoVH(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(RecyclingType info) {
            title.setText(info.title);
            // Picasso loads the image from icon_url asynchronously into the view, replacing any
            // earlier request for the same recycled ImageView.
            Picasso.get()
                    .load(info.icon_url)
                    .into(icon);
            // The tint uses the type's own color string, and Color.parseColor throws if that
            // string is not in a format it recognizes.
            icon.setColorFilter(Color.parseColor(info.color));

            view.setOnClickListener(view -> {
                infoListener.onInfoSelected(info);
            });
        }
    }
}
