/*
 * Shows the city's feeds, grouped by month, as a vertical list. onCreateView binds the list and
 * keeps the host activity. onViewCreated schedules the feed request 100 ms later on the list view,
 * and the callback sets the layout manager and a FeedsAdapter over the months it received. A
 * failed request prints the error and shows a long toast.
 */
package it.fendanex.mycity.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Feed;
import it.fendanex.mycity.model.FeedMonth;
import it.fendanex.mycity.view.adapters.FeedsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFeedsFragment extends Fragment {

    @BindView(R.id.fragment_home_feeds_recyclerview)
    RecyclerView recyclerView;

    /**
     * Set in onCreateView and used by the delayed request and by both callback branches, for the
     * API, the city and the toast context.
     */
    MyCityActivity myCityActivity;

    /**
     * Months from the last accepted response; the adapter is given this same list.
     */
    List<FeedMonth> feedMonths;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_home_feeds, container, false);
        ButterKnife.bind(this, view);
        myCityActivity = (MyCityActivity) getActivity();
        return view;
    }

    private Callback<APIResponse<List<FeedMonth>>> feedsCallback = new Callback<APIResponse<List<FeedMonth>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<FeedMonth>>> call, Response<APIResponse<List<FeedMonth>>> response) {
            // A response that checkAPIResponse rejects leaves the list as it was.
            if (APIUtils.checkAPIResponse(myCityActivity, call, this, response)) {
                feedMonths = response.body().getData();
                // The layout manager and adapter are set together here, so the list has neither
                // until the first accepted response.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new FeedsAdapter((MyCityActivity) getActivity(), feedMonths));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<FeedMonth>>> call, Throwable t) {
            // The list stays empty, and the user is told.
            t.printStackTrace();
            Toast.makeText(myCityActivity, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // load the feeds shortly after the view is laid out
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable is posted on the list view, so the request runs on the main thread
                // about 100 ms after onViewCreated.
                myCityActivity.myCityApplication.api.feeds(myCityActivity.myCityApplication.city.id).enqueue(feedsCallback);
            }
        }, 100);

    }

    /**
     * Builds four entries that are all the same FeedMonth instance, and that instance holds the
     * same empty Feed four times, so all 16 rows are one Feed object.
     */
    private List<FeedMonth> createDemoList() {
        List<FeedMonth> feedMonths = new ArrayList<>();
        Feed feed = new Feed();
        FeedMonth feedSection = new FeedMonth();
        feedSection.feeds.add(feed);
        feedSection.feeds.add(feed);
        feedSection.feeds.add(feed);
        feedSection.feeds.add(feed);
        feedMonths.add(feedSection);
        feedMonths.add(feedSection);
        feedMonths.add(feedSection);
        feedMonths.add(feedSection);
        return feedMonths;
    }

    public static HomeFeedsFragment newInstance() {
        return new HomeFeedsFragment();
    }
}
