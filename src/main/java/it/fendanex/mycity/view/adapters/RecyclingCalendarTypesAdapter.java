/*
 * Lists recycling calendar types, each row showing a tinted color swatch, the type name, its
 * drop-off hours and an optional note. The adapter starts empty and shows nothing until
 * setRecyclingCalendarTypes supplies a list, which replaces the current one and redraws every row.
 * Rows are inflated in onCreateViewHolder and filled by TypeVH.buildLayout for the item at the
 * bound position.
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

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.RecyclingCalendarType;

import java.util.ArrayList;
import java.util.List;

public class RecyclingCalendarTypesAdapter extends RecyclerView.Adapter<RecyclingCalendarTypesAdapter.TypeVH> {
    private MyCityActivity myCityActivity;
    private List<RecyclingCalendarType> recyclingCalendarTypes;

    public RecyclingCalendarTypesAdapter(MyCityActivity myCityActivity) {
        // Starting with an empty list lets getItemCount return 0 before any data arrives instead
        // of failing on null.
        recyclingCalendarTypes = new ArrayList<>();
        this.myCityActivity = myCityActivity;
    }

    @Override
    public TypeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_recycling_calendar_type, parent, false);
        return new TypeVH(view);
    }

    @Override
    public void onBindViewHolder(TypeVH holder, int position) {
        holder.buildLayout(recyclingCalendarTypes.get(position));
    }

    public void setRecyclingCalendarTypes(List<RecyclingCalendarType> recyclingCalendarTypes) {
        // Only the reference is stored. notifyDataSetChanged makes the RecyclerView rebind all
        // rows, since no finer change is reported.
        this.recyclingCalendarTypes = recyclingCalendarTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recyclingCalendarTypes.size();
    }

    class TypeVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_recycling_calendar_type_title)
        TextView title;
        @BindView(R.id.item_recycling_calendar_type_description)
        TextView description;
        @BindView(R.id.item_recycling_calendar_type_color)
        ImageView color;
        private View view;

        public TypeVH(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);

        }

        public void buildLayout(RecyclingCalendarType type) {
            // Color.parseColor accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse, so type_color must be in such
            // a form.
            color.setColorFilter(Color.parseColor(type.type_color));
            description.setText("Depositare dalle " + type.hour_from + " alle " + type.hour_to);
            // The note goes on a new line after the hours text: with hours 8 and 12 the row reads
            // "Depositare dalle 8 alle 12", followed by the description. A null or empty note adds
            // nothing.
            if (type.description != null && !type.description.isEmpty())
                description.append("\n" + type.description);
            title.setText(type.type_name);
        }
    }
}
