/*
 * Three-tab associations screen, with categories, news and events each shown in its own
 * ListFragment. onCreate sets up the toolbar and tabs, then sends three independent requests. Each
 * callback fills its tab once its response passes checkAPIResponse. Tapping a category opens
 * AssocationsCollectionActivity, and tapping a news item or event opens NewsEventDetailActivity,
 * each with the item in the INFO extra.
 */
package it.fendanex.mycity.controllers.activities.associations;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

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

public class AssociationsCategoryActivity extends ListTabbedActivity implements CategoryAdapter.OnCategorySelectedListener, NewsAdapter.OnNewsSelectedListener, EventsAdapter.OnEventSelectedListener {
    /**
     * The same index in fragments, titles and icons describes one tab. The callbacks address tabs
     * by these indices: 0 for categories, 1 for news, 2 for events.
     */
    private Fragment[] fragments = {ListFragment.newInstance(), ListFragment.newInstance(), ListFragment.newInstance()};
    /**
     * Filled in onCreate, since getString needs the activity's resources, which a field
     * initializer cannot use yet.
     */
    private String[] titles;
    private int[] icons = {R.drawable.ic_tab_associazioni_lista, R.drawable.ic_tab_notizie_aggiornamenti, R.drawable.ic_tab_notizie_eventi};
    // Categorie di associazioni
    private List<Info> associationsCategories;
    private List<Info> news;
    private List<Info> events;

    private Callback<APIResponse<List<Info>>> categoryCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (APIUtils.checkAPIResponse(AssociationsCategoryActivity.this, call, this, response)) {
                associationsCategories = response.body().getData();
                // Only the categories tab gets a dashed divider between rows. The news and events
                // tabs have none.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(AssociationsCategoryActivity.this, DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(getDrawable(R.drawable.line_dashed));

                ((ListFragment) fragments[0]).initRecyclerview(new LinearLayoutManager(AssociationsCategoryActivity.this),
                        new CategoryAdapter(associationsCategories, AssociationsCategoryActivity.this, AssociationsCategoryActivity.this), dividerItemDecoration);
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            // A failed load leaves its tab empty, and the user is told.
            t.printStackTrace();
            Toast.makeText(AssociationsCategoryActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    private Callback<APIResponse<List<Info>>> newsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            // On a 401 this call is retried with this same callback after a token refresh. On
            // other errors a dialog is shown and the tab stays empty.
            if (APIUtils.checkAPIResponse(AssociationsCategoryActivity.this, call, this, response)) {
                ((ListFragment) fragments[1]).initRecyclerview(new LinearLayoutManager(AssociationsCategoryActivity.this), new NewsAdapter(response.body().getData(), AssociationsCategoryActivity.this, AssociationsCategoryActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            Toast.makeText(AssociationsCategoryActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    private Callback<APIResponse<List<Info>>> eventsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (APIUtils.checkAPIResponse(AssociationsCategoryActivity.this, call, this, response)) {
                ((ListFragment) fragments[2]).initRecyclerview(new LinearLayoutManager(AssociationsCategoryActivity.this), new EventsAdapter(response.body().getData(), AssociationsCategoryActivity.this, AssociationsCategoryActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            Toast.makeText(AssociationsCategoryActivity.this, R.string.error_request, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields before the toolbar and app bar are used below.
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODULE")) {
            Info module = (Info) getIntent().getExtras().getSerializable("MODULE");
            // When the MODULE extra is present, its app_name titles the toolbar. Otherwise a fixed
            // string resource is used.
            initBackToolbar(customToolbar, module.app_name);
        } else {
            initBackToolbar(customToolbar, getString(R.string.toolbar_title_associations));
        }

        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        titles = new String[]{getString(R.string.tab_associations), getString(R.string.tab_news), getString(R.string.tab_events)};

        // The tabs are set up before any request is sent, and the callbacks run later, so each one
        // finds its fragment already in the tabs.
        super.init(fragments, titles, icons);

        // The three requests run in parallel and can finish in any order. Each one writes only its
        // own tab, so no ordering between them is needed.
        myCityApplication.api.associationsCategories(myCityApplication.city.id).enqueue(categoryCallback);
        myCityApplication.api.news(myCityApplication.city.id, "associations").enqueue(newsCallback);
        myCityApplication.api.events(myCityApplication.city.id, "associations").enqueue(eventsCallback);
    }

    @Override
    public void onCategorySelected(Info category) {
        // The category goes in the INFO extra, which is the key AssocationsCollectionActivity
        // reads before requesting its associations.
        Intent intent = new Intent(this, AssocationsCollectionActivity.class);
        intent.putExtra("INFO", category);
        startActivity(intent);
    }

    @Override
    public void onNewsSelected(Info news) {
        Intent intent = new Intent(this, NewsEventDetailActivity.class);
        intent.putExtra("INFO", news);
        startActivity(intent);
    }

    @Override
    public void onEventSelected(Info event) {
        // Events open the same detail screen as news, under the same INFO key.
        Intent intent = new Intent(this, NewsEventDetailActivity.class);
        intent.putExtra("INFO", event);
        startActivity(intent);
    }
}
