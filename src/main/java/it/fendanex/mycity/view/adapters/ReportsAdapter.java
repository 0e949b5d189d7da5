/*
 * Renders a list of Info reports as cards with title, first POI address, category, a status banner
 * and a like control. Each bind resets every view on the holder from the report, so recycled cards
 * carry nothing over. Card taps go to OnReportSelectedListener. Like taps go through
 * SharableManager, which draws the like state, sends the toggle and, when the call fails, takes
 * the like back. The list passed in is kept by reference, so the caller must notify the adapter
 * after changing it.
 */
package it.fendanex.mycity.view.adapters;

import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.SharableManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportVH> {

    private OnReportSelectedListener listener;
    private List<Info> reportList;
    private Geocoder geocoder;
    private MyCityActivity myCityActivity;

    public ReportsAdapter(List<Info> reportList, MyCityActivity myCityActivity, OnReportSelectedListener listener) {
        this.reportList = reportList;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
        this.geocoder = new Geocoder(this.myCityActivity);
    }

    @NonNull
    @Override
    public ReportVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_report, parent, false);
        return new ReportVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportVH holder, int position) {
        // Positions index reportList directly; this adapter has no header cell.
        holder.buildLayout(reportList.get(position));
    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }

    class ReportVH extends RecyclerView.ViewHolder {
        private View view;
        private TextView title;
        private TextView address;
        private TextView statusLabel;
        private ImageView statusIcon;
        private TextView categoryLabel;
        private ImageView categoryIcon;
        private View statusLayout;
        private ImageView statusBottomTriangle;
        @BindView(R.id.item_share_report_like_layout) View likeLayout;

        public ReportVH(@NonNull View view) {
            super(view);
            this.view = view;
            // ButterKnife fills only likeLayout and fails if it is missing; the other views are
            // looked up with findViewById below.
            ButterKnife.bind(this, view);
            title = view.findViewById(R.id.item_report_title);
            address = view.findViewById(R.id.item_report_address);
            statusLabel = view.findViewById(R.id.item_report_status_text);
            statusIcon = view.findViewById(R.id.item_report_status_icon);
            statusLayout = view.findViewById(R.id.item_report_status_layout);
            statusBottomTriangle = view.findViewById(R.id.item_report_status_triangle);

            categoryLabel = view.findViewById(R.id.item_report_category_text);
            categoryIcon = view.findViewById(R.id.item_report_category_icon);
        }

        public void buildLayout(Info report) {
            // Status comes from the first non-null timestamp in the order rejected, completed,
            // taken over. A report with both rejected_at and completed_at shows as rejected, and
            // one with none set shows as created.
            if(report.rejected_at != null){
                statusIcon.setImageResource(R.drawable.ic_action_segnalazioni_respinta);
                statusLabel.setText(R.string.report_status_rejected);
                statusLayout.setBackgroundColor(myCityActivity.getResources().getColor(R.color.report_status_rejected));
                statusBottomTriangle.setColorFilter(myCityActivity.getResources().getColor(R.color.report_status_rejected));
            }else if(report.completed_at != null){
                statusIcon.setImageResource(R.drawable.ic_action_segnalazioni_risolta);
                statusLabel.setText(R.string.report_status_completed);
                statusLayout.setBackgroundColor(myCityActivity.getResources().getColor(R.color.report_status_completed));
                statusBottomTriangle.setColorFilter(myCityActivity.getResources().getColor(R.color.report_status_completed));
            }else if(report.taken_over_at != null){
                statusIcon.setImageResource(R.drawable.ic_action_segnalazioni_attesa);
                statusLabel.setText(R.string.report_status_taken);
                // Taken-over reports reuse the created color, differing from created ones only by
                // icon and label.
                statusLayout.setBackgroundColor(myCityActivity.getResources().getColor(R.color.report_status_created));
                statusBottomTriangle.setColorFilter(myCityActivity.getResources().getColor(R.color.report_status_created));
            }else{
                statusIcon.setImageResource(R.drawable.ic_action_segnalazioni_ricevuta);
                statusLabel.setText(R.string.report_status_created);
                // The created state uses the app's primary color instead of a color resource, the
                // same color that tints the category icon below.
                statusLayout.setBackgroundColor(myCityActivity.myCityApplication.PRIMARY_COLOR);
                statusBottomTriangle.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);
            }

            if(report.pois != null && report.pois.size() > 0) {
                // Only the first POI's address is shown, even when the report has several.
                String address = report.pois.get(0).address;

                // Visible again: a recycled card may have been hidden by a report without POIs.
                this.address.setVisibility(View.VISIBLE);
                this.address.setText(address);
            }else{
                this.address.setVisibility(View.GONE);
            }

            // Listeners are reassigned on every bind so that a recycled card reports the item it
            // now shows.
            view.setOnClickListener(v -> listener.onReportSelected(report));

            title.setText(report.title);
            categoryIcon.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);

            // The current like state is drawn before the toggle is wired, so the card is correct
            // before any tap.
            SharableManager.drawLikeForReport(likeLayout, report, myCityActivity);
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is built per tap and captures this card's layout and report; on
                    // success only the shared check runs and the like view is not touched.
                    SharableManager.toggleLikeAPI(likeLayout, report, myCityActivity, new Callback<APIResponse<Info>>() {
                        @Override
                        public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                            // Responses go through the shared API check.
                            APIUtils.checkAPIResponse(myCityActivity, call, this, response);
                        }

                        @Override
                        public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                            // Retrofit calls this for network or conversion errors, not for HTTP
                            // error codes, which arrive in onResponse.
                            SharableManager.takeBackLike(likeLayout, report, myCityActivity);
                        }
                    });
                }
            });

            if(report.category != null){
                // Two trailing spaces follow the category title. With no category the label is
                // emptied, so a recycled card drops the previous report's category.
                categoryLabel.setText(report.category.title + "  " );
            }else{
                categoryLabel.setText("");
            }
        }
    }

    public interface OnReportSelectedListener{
        public void onReportSelected(Info report);
    }
}
