/*
 * Lists CMS contents in a two-column staggered grid and hands a tapped item to ModulesManager. The
 * source depends on the intent: an "INFO" category loads that category's contents, and otherwise a
 * "MODULE" extra loads the city's menus. Both requests share contentsCallback, which builds the
 * grid once the response passes APIUtils.checkAPIResponse.
 */
package it.fendanex.mycity.controllers.activities.cms;

import android.os.Bundle;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.ListActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.view.adapters.ContentsGridAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentsCollectionActivity extends ListActivity implements ContentsGridAdapter.OnContentSelectedListener {

    private List<Info> contentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "INFO" extra takes precedence; with neither extra present, no toolbar title is set
        // and no request is made.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
            Info category = (Info) getIntent().getExtras().getSerializable("INFO");
            super.initBackToolbar(toolbar, category.title);
            myCityApplication.api.contents(myCityApplication.city.id, category.id).enqueue(contentsCallback);
        } else {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODULE")) {
                Info module = (Info) getIntent().getExtras().getSerializable("MODULE");
                super.initBackToolbar(toolbar, module.app_name);
                myCityApplication.api.menus(myCityApplication.city.id).enqueue(contentsCallback);
            }
        }
    }

    /**
     * Both request kinds return a list of Info, so one callback serves them; contentList stays
     * null until the first response that passes the check.
     */
    Callback<APIResponse<List<Info>>> contentsCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (APIUtils.checkAPIResponse(ContentsCollectionActivity.this, call, this, response)) {
                contentList = response.body().getData();
                initList(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), new ContentsGridAdapter(contentList, ContentsCollectionActivity.this, ContentsCollectionActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {

        }
    };

    @Override
    public void onContentSelected(Info content) {
        // What a tap does is decided per item by ModulesManager, not by this activity.
        ModulesManager.actionOnInfoSelected(this, content);
    }
}
