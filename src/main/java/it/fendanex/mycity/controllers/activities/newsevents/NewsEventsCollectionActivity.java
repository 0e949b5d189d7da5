/*
 * Hosts two list tabs, news first and events second, each filled from its own API request for the
 * current city. Both requests start in onCreate and again in refreshAfterAuth. Each callback
 * stores its list and attaches a new adapter to the fragment at the matching index, so the
 * fragments, titles and icons arrays must keep the same order. Tapping an item in either tab opens
 * NewsEventDetailActivity with that item in the "INFO" extra, and the optional "tab" extra picks
 * the starting tab.
 */
package it.fendanex.mycity.controllers.activities.newsevents;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.ListTabbedActivity;
import it.fendanex.mycity.controllers.fragments.ListFragment;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.view.adapters.EventsAdapter;
import it.fendanex.mycity.view.adapters.NewsAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsEventsCollectionActivity extends ListTabbedActivity implements NewsAdapter.OnNewsSelectedListener, EventsAdapter.OnEventSelectedListener {

    /**
     * The fragments are created at field initialisation so the callbacks can reach them by index:
     * index 0 gets the news adapter and index 1 the events adapter.
     */
    private Fragment[] fragments = new Fragment[]{ListFragment.newInstance(), ListFragment.newInstance()};;
    private int[] icons = new int[]{R.drawable.ic_tab_notizie_aggiornamenti, R.drawable.ic_tab_notizie_eventi};
    private String[] titles;

    private List<Info> newsList;
    private List<Info> eventsList;

    @Override
    public void refreshAfterAuth() {
        // Sends both list requests again with the same empty second argument as onCreate, so each
        // tab gets a newly built adapter when the replies arrive.
        myCityApplication.api.news(myCityApplication.city.id, "").enqueue(newsCallback);
        myCityApplication.api.events(myCityApplication.city.id, "").enqueue(eventsCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A "MODULE" extra supplies the toolbar title from its app_name; without it, a fixed
        // resource title is used.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODULE")){
            Info module = (Info) getIntent().getExtras().getSerializable("MODULE");
            initBackToolbar(customToolbar, module.app_name);
        }
        else initBackToolbar(customToolbar, getString(R.string.toolbar_title_news_events));

        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        // The titles need getString and so the activity's resources, which is why they are built
        // here and not as a field initialiser like the fragments and icons.
        titles = new String[]{getString(R.string.tab_news), getString(R.string.tab_events)};

        super.init(fragments, titles, icons);

        myCityApplication.api.news(myCityApplication.city.id, "").enqueue(newsCallback);
        myCityApplication.api.events(myCityApplication.city.id, "").enqueue(eventsCallback);

        // This runs after init, so the pager already has its pages. The jump is not animated, and
        // the toolbar title is rewritten to match: 0 gives the news title and any other value the
        // events title.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("tab")){
            viewPager.setCurrentItem(getIntent().getExtras().getInt("tab"), false);

            int position = getIntent().getExtras().getInt("tab");
            initBackToolbar(customToolbar,
                    position == 0 ?
                            getString(R.string.tab_news):
                            getString(R.string.tab_events));
        }
    }

    private Callback<APIResponse<List<Info>>> newsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            // Only a response accepted by checkAPIResponse replaces newsList and the adapter; the
            // callback itself is passed along with the call.
            if(APIUtils.checkAPIResponse(NewsEventsCollectionActivity.this, call, this, response)){

                newsList = response.body().getData();

                ListFragment fragment = (ListFragment)fragments[0];

                fragment.initRecyclerview(new LinearLayoutManager(NewsEventsCollectionActivity.this),
                        new NewsAdapter(newsList, NewsEventsCollectionActivity.this, NewsEventsCollectionActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {}
    };

    private Callback<APIResponse<List<Info>>> eventsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if(APIUtils.checkAPIResponse(NewsEventsCollectionActivity.this, call, this, response)){

                eventsList = response.body().getData();

                ListFragment fragment = (ListFragment) fragments[1];

                fragment.initRecyclerview(new LinearLayoutManager(NewsEventsCollectionActivity.this),
                        new EventsAdapter(eventsList, NewsEventsCollectionActivity.this, NewsEventsCollectionActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {}
    };

    @Override
    public void onNewsSelected(Info news) {
        Intent i = new Intent(this, NewsEventDetailActivity.class);
        i.putExtra("INFO", news);
        startActivity(i);
    }

    @Override
    public void onEventSelected(Info event) {
        Intent i = new Intent(this, NewsEventDetailActivity.class);
        i.putExtra("INFO", event);
        startActivity(i);
    }

    public void selectTabPosition(int position){
        viewPager.setCurrentItem(position, true);
    }
}
