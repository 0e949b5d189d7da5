/*
 * Lists IndeedJob entries in a RecyclerView and supports loading more as the user scrolls. Each
 * bind fills a row from one entry. When the last row is bound, the adapter calls the optional
 * bottom listener, which can fetch more entries and pass them to addJobs; addJobs appends them and
 * refreshes the whole list. Taps on a row go to the job listener.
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
import it.fendanex.mycity.model.IndeedJob;

import java.util.ArrayList;
import java.util.List;

public class JobsIndeedAdapter extends RecyclerView.Adapter<JobsIndeedAdapter.JobIndeedVH> {

    private List<IndeedJob> indeedJobs;

    private MyCityActivity myCityActivity;

    private OnJobIndeedSelectedListener listener;
    /**
     * Optional. It is null when the adapter is built with the three-argument constructor, and then
     * no end-of-list callback is made.
     */
    private BottomReachedListener bottomReachedListener;

    public interface OnJobIndeedSelectedListener {
        void OnJobIndeedSelected(IndeedJob job);
    }

    public JobsIndeedAdapter(List<IndeedJob> indeedJobs, MyCityActivity myCityActivity, OnJobIndeedSelectedListener listener) {
        if(indeedJobs == null) indeedJobs = new ArrayList<>();
        this.indeedJobs = indeedJobs;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
        this.bottomReachedListener = null; //Init to null
    }

    public JobsIndeedAdapter(List<IndeedJob> indeedJobs, MyCityActivity myCityActivity, OnJobIndeedSelectedListener listener, BottomReachedListener bottomReachedListener) {
        if(indeedJobs == null) indeedJobs = new ArrayList<>();
        this.indeedJobs = indeedJobs;
        this.bottomReachedListener = bottomReachedListener;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @Override
    public JobIndeedVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_job_indeed, parent, false);
        return new JobIndeedVH(view);
    }

    @Override
    public void onBindViewHolder(JobIndeedVH holder, int position) {
        holder.buildLayout(indeedJobs.get(position));
        // Non-short-circuit & evaluates all three tests; none has side effects. For a list of 10,
        // binding position 9 fires the callback. It fires again whenever that last row is rebound,
        // for example after scrolling back down or after addJobs refreshes the list.
        if(position == indeedJobs.size() - 1 & bottomReachedListener != null & indeedJobs.size() > 0) {
            bottomReachedListener.onBottomReached();
        }
    }

    @Override
    public int getItemCount() {
        return indeedJobs.size();
    }

    class JobIndeedVH extends RecyclerView.ViewHolder {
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

        public JobIndeedVH(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(IndeedJob job) {
            // Rebound on each bind so that a reused row reports the job it currently shows.
            view.setOnClickListener(v -> JobsIndeedAdapter.this.listener.OnJobIndeedSelected(job));
            title.setText(job.jobtitle);
            snippet.setText(job.snippet);
            publishDate.setText(job.formattedRelativeTime);
            publishDate.setTextColor(myCityActivity.myCityApplication.PRIMARY_COLOR);
            company.setText(job.company);
            address.setText(job.formattedLocationFull);
        }
    }

    public void addJobs(List<IndeedJob> jobs) {
        // Appends to the list passed at construction, or to the empty list made for null, so that
        // list must accept addAll. notifyDataSetChanged rebinds every row rather than only the new
        // ones.
        indeedJobs.addAll(jobs);
        notifyDataSetChanged();
    }
}
