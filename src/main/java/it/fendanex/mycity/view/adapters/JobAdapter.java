/*
 * Shows a list of Info job entries in a RecyclerView, one row per entry, and reports taps on a row
 * to a listener. The adapter inflates the item_job_indeed layout for each holder and binds it to
 * an entry by position. The holder fills the text fields, colours the date with the application's
 * primary colour and sets the row's click handler. The activity supplies both the inflater context
 * and that colour.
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

import java.util.ArrayList;
import java.util.List;

public class JobAdapter extends RecyclerView.Adapter<JobAdapter.JobVH> {

    private List<Info> jobs;

    private MyCityActivity myCityActivity;

    private OnJobSelectedListener listener;

    public interface OnJobSelectedListener {
        void OnJobSelected(Info job);
    }

    public JobAdapter(List<Info> jobs, MyCityActivity myCityActivity, OnJobSelectedListener listener) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if(jobs == null) jobs = new ArrayList<>();
        this.jobs = jobs;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @Override
    public JobVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_job_indeed, parent, false);
        return new JobVH(view);
    }

    @Override
    public void onBindViewHolder(JobVH holder, int position) {
        holder.buildLayout(jobs.get(position));
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    class JobVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_indeed_job_title)
        TextView title;
        @BindView(R.id.item_indeed_job_abstract)
        TextView snippet;
        @BindView(R.id.item_indeed_job_company)
        TextView company;
        @BindView(R.id.item_indeed_job_address)
        TextView address;
        @BindView(R.id.item_indeed_job_publish_date)
        TextView publishDate;

        private View view;

        public JobVH(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Info job) {
            // Set again on every bind because holders are reused. The lambda captures this job, so
            // a recycled row reports the entry it now shows.
            view.setOnClickListener(v -> JobAdapter.this.listener.OnJobSelected(job));
            title.setText(job.title);
            snippet.setText(job.abstract_text);
            publishDate.setText(job.getPublishDateDisplay());
            publishDate.setTextColor(myCityActivity.myCityApplication.PRIMARY_COLOR);
            company.setText(job.author.title);
            // Only the first point of interest's address is shown. With none, the address view is
            // hidden as GONE and takes no space; text left from an earlier entry stays in it but
            // is not visible.
            if(job.pois != null && !job.pois.isEmpty()) {
                address.setText(job.pois.get(0).address);
                address.setVisibility(View.VISIBLE);
            } else {
                address.setVisibility(View.GONE);
            }
        }
    }
}
