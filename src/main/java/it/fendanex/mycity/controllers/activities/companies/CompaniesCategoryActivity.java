/*
 * Shows a three-tab screen for the companies module: company categories, news and events, each tab
 * backed by its own ListFragment. onCreate sets the toolbar title and gradient, builds the tabs,
 * and then fires three independent API requests. Each callback fills only its own fragment, so the
 * responses may arrive in any order. A tapped category opens CompaniesCollectionActivity, and
 * tapped news or events open NewsEventDetailActivity, each passing the chosen Info under the
 * "INFO" extra.
 */
package it.fendanex.mycity.controllers.activities.companies;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.ListTabbedActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventDetailActivity;
import it.fendanex.mycity.controllers.fragments.ListFragment;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.view.adapters.CategoryAdapter;
import it.fendanex.mycity.view.adapters.EventsAdapter;
import it.fendanex.mycity.view.adapters.NewsAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompaniesCategoryActivity extends ListTabbedActivity implements CategoryAdapter.OnCategorySelectedListener, NewsAdapter.OnNewsSelectedListener, EventsAdapter.OnEventSelectedListener {

    /**
     * titles, fragments and icons are parallel arrays: index 0 is the categories tab, 1 is news
     * and 2 is events, and each callback writes into the fragment at its fixed index.
     */
    private String[] titles;
    /**
     * Created with the activity instance, so the fragments already exist when init hands them to
     * the tabs and when the callbacks cast them.
     */
    private Fragment[] fragments = {ListFragment.newInstance(), ListFragment.newInstance(), ListFragment.newInstance()};
    private int[] icons = new int[]{R.drawable.ic_moduli_attivita, R.drawable.ic_tab_notizie_aggiornamenti, R.drawable.ic_tab_notizie_eventi};

    private List<Info> companiesCategories;
    private List<Info> news;
    private List<Info> events;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the activity's ButterKnife-annotated views before the toolbar and app bar are used
        // below.
        ButterKnife.bind(this);

        // Without a "MODULE" extra, the title falls back to a fixed string resource instead of the
        // module's app name.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODULE")) {
            Info module = (Info) getIntent().getExtras().getSerializable("MODULE");
            super.initBackToolbar(customToolbar, module.app_name);
        } else {
            super.initBackToolbar(customToolbar, getString(R.string.toolbar_title_companies));
        }
        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        // The titles need string resources, so they are built here rather than with the other
        // arrays; their order must match fragments and icons.
        titles = new String[]{getString(R.string.tab_companies), getString(R.string.tab_news), getString(R.string.tab_events)};
        super.init(fragments, titles, icons); // Popolare le tab
        myCityApplication.api.companiesCategories(myCityApplication.city.id).enqueue(categoryCallback); // Chiedere a MyCity i dati per riempire la prima tab
        // News and events are both requested with the same "companies" argument, feeding the
        // second and third tabs.
        myCityApplication.api.news(myCityApplication.city.id, "companies").enqueue(newsCallback);
        myCityApplication.api.events(myCityApplication.city.id, "companies").enqueue(eventsCallback);

    }

    private Callback<APIResponse<List<Info>>> categoryCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            // The categories list is kept in a field, and the dashed divider is applied to the
            // first tab's rows only.
            if (APIUtils.checkAPIResponse(CompaniesCategoryActivity.this, call, this, response)) {
                companiesCategories = response.body().getData();
                DividerItemDecoration divider = new DividerItemDecoration(CompaniesCategoryActivity.this, DividerItemDecoration.VERTICAL);
                divider.setDrawable(getDrawable(R.drawable.line_dashed));
                ((ListFragment) fragments[0]).initRecyclerview(new LinearLayoutManager(CompaniesCategoryActivity.this), new CategoryAdapter(companiesCategories, CompaniesCategoryActivity.this, CompaniesCategoryActivity.this), divider);
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            // A failed categories request is only logged, and the first tab is then not filled.
            t.printStackTrace();

        }
    };

    private Callback<APIResponse<List<Info>>> newsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (APIUtils.checkAPIResponse(CompaniesCategoryActivity.this, call, this, response)) {
                ((ListFragment) fragments[1]).initRecyclerview(new LinearLayoutManager(CompaniesCategoryActivity.this), new NewsAdapter(response.body().getData(), CompaniesCategoryActivity.this, CompaniesCategoryActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
        }
    };

    private Callback<APIResponse<List<Info>>> eventsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (APIUtils.checkAPIResponse(CompaniesCategoryActivity.this, call, this, response)) {
                ((ListFragment) fragments[2]).initRecyclerview(new LinearLayoutManager(CompaniesCategoryActivity.this), new EventsAdapter(response.body().getData(), CompaniesCategoryActivity.this, CompaniesCategoryActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
        }
    };

    @Override
    public void onCategorySelected(Info category) {
        // The category travels as a Serializable extra under "INFO", the key
        // CompaniesCollectionActivity reads to choose which companies to load.
        Intent intent = new Intent(this, CompaniesCollectionActivity.class);
        intent.putExtra("INFO", category);
        startActivity(intent);
    }

    @Override
    public void onNewsSelected(Info news) {
        // News and events open the same detail screen with the same key; only the listener they
        // arrive through differs.
        Intent intent = new Intent(this, NewsEventDetailActivity.class);
        intent.putExtra("INFO", news);
        startActivity(intent);
    }

    @Override
    public void onEventSelected(Info event) {
        Intent intent = new Intent(this, NewsEventDetailActivity.class);
        intent.putExtra("INFO", event);
        startActivity(intent);
    }
}
