/*
 * Shows civil-protection content as one list whose first row is the emergency plan and whose later
 * rows are Info pages. getItemViewType tells the two apart by position alone, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then hands each row to its
 * holder's buildLayout. Because row 0 is taken by the plan, page indexes are shifted by one
 * between adapter positions and pagesList.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.EmergencyPlan;
import it.fendanex.mycity.model.Info;

import java.util.ArrayList;
import java.util.List;

public class ProCivPagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MyCityActivity myCityActivity;
    private List<Info> pagesList;
    private EmergencyPlan emergencyPlan;
    private OnPageSelectedListener pageListener;
    private OnEmergencyPlanSelectedListener emergencyPlanListener;
    /**
     * View type codes, returned by getItemViewType and compared in onCreateViewHolder.
     */
    private int TYPE_EMERGENCY_PLAN = 1;
    private int TYPE_PAGE = 2;

    public ProCivPagesAdapter(List<Info> pagesList,
                              EmergencyPlan emergencyPlan,
                              MyCityActivity myCityActivity,
                              OnPageSelectedListener pageListener,
                              OnEmergencyPlanSelectedListener emergencyPlanListener) {
        // A null list becomes an empty one, so counting and binding need no null checks and the
        // plan row still shows.
        this.pagesList = pagesList == null ? new ArrayList<>() : pagesList;
        this.emergencyPlan = emergencyPlan;
        this.myCityActivity = myCityActivity;
        this.pageListener = pageListener;
        this.emergencyPlanListener = emergencyPlanListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMERGENCY_PLAN) {
            View cellView = LayoutInflater.from(myCityActivity)
                    .inflate(R.layout.item_prociv_emergencyplan, parent, false);
            return new EmergencyPlanVH(cellView);
        }
        else if (viewType == TYPE_PAGE) {
            View cellView = LayoutInflater.from(myCityActivity)
                    .inflate(R.layout.item_prociv_page, parent, false);
            return new PageVH(cellView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For example, position 3 binds pagesList index 2, since position 0 is the plan row.
        if (holder instanceof PageVH)
            ((PageVH) holder).buildLayout(pagesList.get(position-1));
        else if (holder instanceof  EmergencyPlanVH)
            ((EmergencyPlanVH) holder).buildLayout(emergencyPlan);
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type: 0 is the plan, and every other position is a page.
        return position == 0 ? TYPE_EMERGENCY_PLAN : TYPE_PAGE;
    }

    @Override
    public int getItemCount() {
        // One more than the page count, for the plan row; an empty page list gives a single row.
        return pagesList.size() + 1;
    }

    class PageVH extends RecyclerView.ViewHolder {

        @BindView(R.id.item_prociv_page_title) TextView title;
        @BindView(R.id.item_prociv_page_abstract) TextView text;

        private View view;

        public PageVH(View containerView) {
            super(containerView);
            view = containerView;
            ButterKnife.bind(this, containerView);

        }

        /**
         * Runs on every bind, replacing the click listener and texts left by the page this holder
         * showed before.
         */
        public void buildLayout(final Info info) {

            // CLICK LISTENERS
            view.setOnClickListener(v -> pageListener.onPageSelected(info));

            // TITLE
            title.setText(info.title);

            // ABSTRACT
            text.setText(info.abstract_text);
        }
    }

    class EmergencyPlanVH extends RecyclerView.ViewHolder {

        @BindView(R.id.item_prociv_emergencyplan_title)      TextView title;
        @BindView(R.id.item_prociv_emergencyplan_abstract)   TextView body;
        @BindView(R.id.item_prociv_emergencyplan_decoration) View decoration;
        View view;

        public EmergencyPlanVH(View containerView) {
            super(containerView);
            view = containerView;
            ButterKnife.bind(this, containerView);
        }

        /**
         * A null plan leaves the row's texts, colour and click handler untouched, so the row shows
         * whatever the layout set.
         */
        public void buildLayout(EmergencyPlan emergencyPlan) {
            if(emergencyPlan != null) {
                title.setText(emergencyPlan.title);
                body.setText(emergencyPlan.abstract_text);
                // The decoration strip takes the app's primary colour.
                decoration.setBackgroundColor(myCityActivity.myCityApplication.PRIMARY_COLOR);

                view.setOnClickListener(v -> emergencyPlanListener.onEmergencyPlanSelected(emergencyPlan));
            }
        }
    }

    /**
     * Receives the Info of a tapped page row.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(Info info);
    }

    /**
     * Receives the plan when its row is tapped. That happens only after a non-null plan was bound.
     */
    public interface OnEmergencyPlanSelectedListener {
        void onEmergencyPlanSelected(EmergencyPlan emergencyPlan);
    }
}
