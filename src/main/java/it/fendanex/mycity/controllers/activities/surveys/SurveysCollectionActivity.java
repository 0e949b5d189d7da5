/*
 * Shows the current city's surveys as a vertical list and opens a detail screen for the survey the
 * user taps. onCreate sets the back toolbar title, then starts an asynchronous request for the
 * surveys. The callback stores the result and builds the list with this activity as the selection
 * listener. onSurveySelected then receives each tap and starts SurveyDetailActivity.
 */
package it.fendanex.mycity.controllers.activities.surveys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.ListActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Survey;
import it.fendanex.mycity.view.adapters.SurveyAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveysCollectionActivity extends ListActivity implements SurveyAdapter.OnSurveySelectedListener {

    /**
     * Holds the list from the last accepted response, and is the same list handed to the adapter;
     * it stays null until then.
     */
    List<Survey> surveyList;

    Callback<APIResponse<List<Survey>>> surveysCallback = new Callback<APIResponse<List<Survey>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Survey>>> call, Response<APIResponse<List<Survey>>> response) {
            // Only a response that APIUtils.checkAPIResponse accepts is used; the call and this
            // callback are passed to it along with the response.
            if (APIUtils.checkAPIResponse(SurveysCollectionActivity.this, call, this, response)) {
                surveyList = response.body().getData();
                initList(new LinearLayoutManager(SurveysCollectionActivity.this, RecyclerView.VERTICAL, false),
                        new SurveyAdapter(surveyList, SurveysCollectionActivity.this, SurveysCollectionActivity.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Survey>>> call, Throwable t) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title comes from the Info passed under "MODULE" when the launching intent carries
        // one; otherwise the fixed surveys title is used.
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("MODULE")) {
            Info info = (Info) this.getIntent().getExtras().getSerializable("MODULE");
            initBackToolbar(toolbar, info.app_name);
        } else
            super.initBackToolbar(toolbar, getString(R.string.toolbar_title_surveys));

        // The request starts after the toolbar is set, and the list is built only when its
        // response arrives.
        myCityApplication.api.surveys(myCityApplication.city.id).enqueue(surveysCallback);
    }


    @Override
    public void onSurveySelected(Survey survey, ImageView icon) {
        Intent i = new Intent(this, SurveyDetailActivity.class);
        // The detail screen reads the survey under the key "INFO", so Survey has to be a type an
        // intent extra can hold.
        i.putExtra("INFO", survey);
        startActivity(i);
    }
}
