/*
 * Shows the city's menu entries in a vertical list with a search box above it. As soon as the view
 * exists it requests the menu, keeps it in oldMenu and shows it. Pressing the keyboard's search
 * action sends the typed text to the search endpoint and shows the results in place of the menu,
 * without overwriting oldMenu. Emptying the field rebuilds the list from oldMenu, so the full menu
 * returns without a new request.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.view.adapters.WidgetMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeNewExplore extends Fragment {

    private MyCityActivity myCityActivity;
    private City city;
    /**
     * Full menu from the last accepted menu response; search results never replace it.
     */
    private List<Info> oldMenu = new ArrayList<>();

    @BindView(R.id.fragment_home_new_explore_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.fragment_home_new_explore_search_text) EditText searchText;

    /**
     * Retaining the instance keeps fields such as oldMenu across activity recreation, and the
     * fragment gets an empty arguments bundle.
     */
    public static HomeNewExplore newInstance() {
        HomeNewExplore fragment = new HomeNewExplore();
        fragment.setRetainInstance(true);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private Callback<APIResponse<List<Info>>> menuCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if(APIUtils.checkAPIResponse(myCityActivity, call, this, response)) {
                oldMenu = response.body().getData();
                buildMenu();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            t.printStackTrace();
        }
    };

    public HomeNewExplore() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_home_new_explore, container, false);
        ButterKnife.bind(this, rootView);
        myCityActivity = (MyCityActivity) getActivity();
        city =  ((MyCityApplication) myCityActivity.getApplication()).city;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The menu request goes out immediately here, with no delay.
        myCityActivity.myCityApplication.api.menus(city.id).enqueue(menuCallback);

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action triggers a query, and returning false for other actions
                // lets the editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search field brings back the full menu
                if(s.toString().isEmpty()) buildMenu();
            }
        });
    }


    private void performSearch() {
        // The city id is read from the activity's application at the moment of the search, not
        // from the city field.
        myCityActivity.myCityApplication.api.search(myCityActivity.myCityApplication.city.id, searchText.getText().toString()).enqueue(new Callback<APIResponse<List<Info>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
                // A response without a body leaves the current list untouched, and the user is
                // told, as on a failure.
                if (response.body() == null) {
                    Toast.makeText(myCityActivity, R.string.error_request, Toast.LENGTH_LONG).show();
                    return;
                }
                List<Info> infos = response.body().getData();
                buildMenuSearch(infos);
            }

            @Override
            public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
                Toast.makeText(myCityActivity, R.string.error_request, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * oldMenu stays empty until the menu response arrives, so clearing the field before then shows
     * an empty list.
     */
    private void buildMenu() {
        recyclerView.setLayoutManager(new LinearLayoutManager(myCityActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new WidgetMenuAdapter(oldMenu, myCityActivity));
    }

    /**
     * Results go into a fresh adapter while oldMenu stays as it was, ready for afterTextChanged to
     * restore.
     */
    private void buildMenuSearch(List<Info> infos) {
        recyclerView.setLayoutManager(new LinearLayoutManager(myCityActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new WidgetMenuAdapter(infos, myCityActivity));
    }

}
