/*
 * Shows a two-tab list of jobs. The first tab pages through web job postings for the city's zip
 * code within a user-chosen radius, using a Retrofit client of its own. The second tab lists local
 * ads fetched once from the app's API. refresh() asks for the next page, starting at the number of
 * jobs already held and asking for 25. The isRefreshing and isLastPage flags gate it, and the
 * indeed callback updates them. Scrolling to the bottom calls refresh(). A new radius from
 * RadiusSelectorActivity clears the list, cancels any pending page and starts again from offset 0.
 */
package it.fendanex.mycity.controllers.activities.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.API;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.AdsActivity;
import it.fendanex.mycity.controllers.activities.misc.ListTabbedActivity;
import it.fendanex.mycity.controllers.activities.misc.RadiusSelectorActivity;
import it.fendanex.mycity.controllers.fragments.ListFragment;
import it.fendanex.mycity.model.APIIndeedJobResponse;
import it.fendanex.mycity.model.IndeedJob;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.view.adapters.BottomReachedListener;
import it.fendanex.mycity.view.adapters.JobAdapter;
import it.fendanex.mycity.view.adapters.JobsIndeedAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own listener for both adapters' item taps and for the indeed list reaching
 * its bottom.
 */
public class JobsCollectionActivity extends ListTabbedActivity implements JobsIndeedAdapter.OnJobIndeedSelectedListener, JobAdapter.OnJobSelectedListener, BottomReachedListener {

    List<IndeedJob> indeedJobList;
    String query;
    /**
     * Search radius in km. It is shown in the app bar label, passed to the radius picker and sent
     * as a string with each page request.
     */
    public int radius;
    public static final int RADIUS_DEFAULT = 25;
    /**
     * Index 0 holds the web jobs list and index 1 the local ads list. This order must match titles
     * and icons, which are passed to init together.
     */
    private Fragment[] fragments = new Fragment[]{ListFragment.newInstance(), ListFragment.newInstance()};
    private String[] titles;
    private int[] icons = new int[]{R.drawable.ic_tab_lavoro_web, R.drawable.ic_moduli_lavoro};
    /**
     * Built in onCreate with the jobs service's base URL, apart from myCityApplication.api.
     */
    private Retrofit retrofit;
    /**
     * Kept so onActivityResult can cancel the page still loading for the old radius.
     */
    private Call<APIIndeedJobResponse> indeedJobsCall;
    List<Info> jobList;
    /**
     * Set while a search request is pending, so bottom-reached events cannot queue duplicate page
     * requests. Both callback paths clear it, but for a page dropped for a new radius.
     */
    private boolean isRefreshing;
    /** Set once the last page has arrived, so reaching the bottom asks for nothing past it. */
    private boolean isLastPage;
    private JobsIndeedAdapter indeedAdapter;
    private Callback<APIIndeedJobResponse> indeedJobResponseCallback = new Callback<APIIndeedJobResponse>() {
        @Override
        public void onResponse(Call<APIIndeedJobResponse> call, Response<APIIndeedJobResponse> response) {
            // Any other status adds nothing and leaves isLastPage as it was, so the next
            // bottom-reached event asks again from the same offset.
            if (response.code() == 200) {
                // The adapter is created on the first successful response. Later pages are
                // appended to it. It is held here, as the list's view may not exist yet.
                if (indeedAdapter == null) {
                    indeedAdapter = new JobsIndeedAdapter(indeedJobList, JobsCollectionActivity.this, JobsCollectionActivity.this, JobsCollectionActivity.this);
                    ((ListFragment) fragments[0]).initRecyclerview(
                            new LinearLayoutManager(JobsCollectionActivity.this), indeedAdapter);
                }
                // The size of indeedJobList drives the next request. The adapter holds that same
                // list, so addJobs adds each received page to it once.
                indeedAdapter.addJobs(response.body().results);
                // A page shorter than the limit is the last one.
                isLastPage = response.body().results.size() < 25;
            }
            isRefreshing = false;
        }

        @Override
        public void onFailure(Call<APIIndeedJobResponse> call, Throwable t) {
            t.printStackTrace();
            // A page dropped for a new radius leaves the flag to the new request.
            if (!call.isCanceled())
                isRefreshing = false;
        }
    };
    private Callback<APIResponse<List<Info>>> jobAdsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            // Only a response that checkAPIResponse accepts builds the second tab. Its list is set
            // once here and not appended to.
            if(APIUtils.checkAPIResponse(JobsCollectionActivity.this, call, this, response)) {
                jobList = response.body().getData();
                ((ListFragment)fragments[1]).initRecyclerview(
                        new LinearLayoutManager(JobsCollectionActivity.this),
                        new JobAdapter(jobList, JobsCollectionActivity.this, JobsCollectionActivity.this)
                );
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            t.printStackTrace();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The radius must be set before refresh() below, which sends it.
        radius = RADIUS_DEFAULT;
        // Created before the first request, because its size is the page offset and the adapter
        // later shares this same list.
        indeedJobList = new ArrayList<>();
        appbarLabel.setText(radius+" Km");
        // getString needs the activity's resources, so the titles are filled here rather than in a
        // field initializer.
        titles = new String[]{getString(R.string.tab_jobs_indeed), getString(R.string.tab_jobs_local_esercenti)};

        appbarDecoration.setVisibility(View.VISIBLE);
        appbarDecoration.setOnClickListener(view -> {
            Intent intent = new Intent(this, RadiusSelectorActivity.class);
            intent.putExtra("RADIUS", radius);
            // REQUEST_CODE_RADIUS marks the radius picker result in onActivityResult. The menu item
            // uses the same code.
            startActivityForResult(intent, Env.REQUEST_CODE_RADIUS);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // The radius badge shows only on the first tab, since the radius filters only the
                // web jobs.
                appbarDecoration.setVisibility(position==0?View.VISIBLE:View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // The toolbar title comes from the MODULE extra's app_name when that extra is present,
        // otherwise from the default jobs title.
        if(getIntent().getExtras()!=null) {
            if(getIntent().getExtras().containsKey("MODULE")) {
                Info module = (Info) getIntent().getExtras().getSerializable("MODULE");
                initBackToolbar(customToolbar, module.app_name);
            } else {
                initBackToolbar(customToolbar, getString(R.string.toolbar_title_jobs));
            }
        } else {
            initBackToolbar(customToolbar, getString(R.string.toolbar_title_jobs));
        }

        appBarLayout.setBackground(myCityApplication.createGradientDrawable());
        // This must run after titles is filled, as it takes the fragments, titles and icons arrays
        // together.
        super.init(fragments, titles, icons);

        // Must exist before refresh() below, which creates the API from it.
        retrofit = new Retrofit.Builder()
                .baseUrl(Env.BASE_URL_INDEED)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        refresh();
        // The ads load alongside the first job page. Each callback fills its own tab, so the order
        // in which they return does not matter.
        myCityApplication.api.adses(
                myCityApplication.city.id,
                "",
                "author").enqueue(jobAdsCallback);
    }

    private void refresh() {
        // A call made while a page is pending, or after the last page, does nothing. This lets
        // onBottomReached fire as often as it likes.
        if(!isRefreshing && !isLastPage) {
            isRefreshing = true;
            // The offset is the count of jobs held and the limit is "25", the same 25 used for the
            // last-page test. For example, after two full pages the offset is 50. If a page then
            // returns 12 jobs, 12 < 25 sets isLastPage and no more requests go out. If it returns
            // a full 25, the next request comes back empty, and 0 < 25 ends the paging.
            indeedJobsCall = retrofit.create(API.class).indeedJobs(
                    "YOUR_INDEED_PUBLISHER_ID",
                    "json",
                    "2",
                    "date",
                    "1.2.3.4",
                    "Android",
                    query,
                    myCityApplication.city.zip_code,
                    ""+radius,
                    "it",
                    "1",
                    ""+indeedJobList.size(),
                    "25"
            );
            indeedJobsCall.enqueue(indeedJobResponseCallback);
        }

    }

    @Override
    public void OnJobIndeedSelected(IndeedJob indeedJob) {
        // JobDetailActivity reads the job back from the Serializable extra under the same
        // INDEED_JOB key.
        Intent intent = new Intent(this, JobDetailActivity.class);
        intent.putExtra("INDEED_JOB", indeedJob);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The new radius comes back under the same RADIUS key it was sent with.
        if(requestCode == Env.REQUEST_CODE_RADIUS && resultCode == RESULT_OK) {
            radius = data.getExtras().getInt("RADIUS");
            // Emptying the shared list resets the next offset to 0.
            indeedJobList.clear();
            isLastPage = false;
            appbarLabel.setText(radius+" Km");
            // A page still loading for the old radius is dropped, so the new search goes out.
            if (isRefreshing)
                indeedJobsCall.cancel();
            // A cancelled call's onFailure leaves isRefreshing alone, so it is cleared here or
            // refresh() below would do nothing.
            isRefreshing = false;
            refresh();

        }
    }

    @Override
    public void OnJobSelected(Info job) {
        Intent intent = new Intent(this, AdsActivity.class);
        intent.putExtra("INFO", job);
        startActivity(intent);
    }

    @Override
    public void onBottomReached() {
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_jobs, menu);
        // Runs after inflating, so the menu items already exist.
        initMenuItems(customToolbar);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the same radius picker as the app bar badge. Every item, matched or not, is
        // reported as handled.
        if(item.getItemId() == R.id.menu_jobs_distance) {
            Intent intent = new Intent(this, RadiusSelectorActivity.class);
            intent.putExtra("RADIUS", radius);
            startActivityForResult(intent, Env.REQUEST_CODE_RADIUS);
        }
        return true;
    }

}
