/*
 * Shows points of interest in a RecyclerView, one inflated row per Poi, and reports taps through a
 * callback. onCreateViewHolder inflates a row and wraps it in PoiVH, whose constructor binds the
 * child views. onBindViewHolder then fills that holder from the Poi at the same index. The list
 * given to the constructor is read directly, so its current size and contents decide what is
 * shown.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Poi;

import java.util.List;

public class ProCivPoiAdapter extends RecyclerView.Adapter<ProCivPoiAdapter.PoiVH> {

    private List<Poi> poiList;
    private MyCityActivity myCityActivity;
    private OnPoiSelectedListener listener;
    private int primaryColor;

    /**
     * Implemented by the caller and invoked from each row's click handler with the Poi that row
     * displays.
     */
    public interface OnPoiSelectedListener {
        void onPoiSelected(Poi poi);
    }

    public ProCivPoiAdapter(List<Poi> poiList, MyCityActivity myCityActivity, OnPoiSelectedListener listener) {
        this.poiList = poiList;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
        primaryColor = myCityActivity.myCityApplication.PRIMARY_COLOR;
    }

    @Override
    public PoiVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_prociv_poi, parent, false);
        return new PoiVH(view);
    }

    @Override
    public void onBindViewHolder(PoiVH holder, int position) {
        holder.buildLayout(poiList.get(position));
    }

    @Override
    public int getItemCount() {
        return poiList.size();
    }

    class PoiVH extends RecyclerView.ViewHolder {

        private View view;
        @BindView(R.id.item_prociv_poi_address)
        TextView address;
        @BindView(R.id.item_prociv_poi_distance)
        TextView distance;
        @BindView(R.id.item_prociv_poi_name)
        TextView name;
        @BindView(R.id.item_prociv_poi_icon)
        ImageView icon;

        public PoiVH(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Poi poi) {

            icon.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);
            address.setText(poi.address);
            name.setText(poi.title);
            // The click listener is replaced on every bind, so a recycled row reports the Poi it
            // currently shows rather than one it showed earlier.
            view.setOnClickListener(view -> {
                listener.onPoiSelected(poi);
            });

        }

    }

}
