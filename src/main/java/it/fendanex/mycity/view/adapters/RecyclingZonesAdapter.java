/*
 * Lists recycling zones as rows of titles, each reporting its Info to OnZoneSelectedListener when
 * tapped. Rows use the emergency plan item layout and are created in onCreateViewHolder.
 * ZoneVH.buildLayout then fills each one from the Info at the bound index of the list given to the
 * constructor.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;

import java.util.List;

public class RecyclingZonesAdapter extends RecyclerView.Adapter<RecyclingZonesAdapter.ZoneVH> {
    private MyCityActivity myCityActivity;
    private List<Info> zonesList;
    private OnZoneSelectedListener zoneListener;

    public interface OnZoneSelectedListener {
        void onZoneSelected(Info info);
    }

    public RecyclingZonesAdapter(List<Info> zonesList, MyCityActivity myCityActivity, OnZoneSelectedListener zoneListener) {
        this.zonesList = zonesList;
        this.myCityActivity = myCityActivity;
        this.zoneListener = zoneListener;
    }

    @Override
    public ZoneVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the emergency plan item, whose title id ZoneVH binds.
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_prociv_emergencyplan, parent, false);
        return new ZoneVH(view);
    }

    @Override
    public void onBindViewHolder(ZoneVH holder, int position) {
        holder.buildLayout(zonesList.get(position));
    }

    @Override
    public int getItemCount() {
        return zonesList.size();
    }

    class ZoneVH extends RecyclerView.ViewHolder{
        @BindView(R.id.item_prociv_emergencyplan_title)
        TextView title;
        View view;

        public ZoneVH(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Info info) {
            title.setText(info.title);
            // Setting the listener on each bind keeps a recycled row tied to the zone it now
            // displays.
            view.setOnClickListener(view -> {
                zoneListener.onZoneSelected(info);
            });
        }
    }
}
