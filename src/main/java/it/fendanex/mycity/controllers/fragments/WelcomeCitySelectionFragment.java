/*
 * Lets the user pick a city on the welcome screen, then fetches that city's details and its
 * modules and registers the device before handing the city to the host activity. When the
 * scenarios_ids string resource is non-empty, the region and province spinners are hidden and the
 * city spinner lists the cities fetched for those ids. Otherwise, choosing a region loads its
 * provinces and choosing a province loads its cities. In both modes a spinner position is turned
 * into a list index by subtracting one. Confirming runs downloadCity, whose callbacks set shared
 * flags that finishDownloaded checks before calling confirmCity.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Province;
import it.fendanex.mycity.model.Region;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.view.adapters.CitiesAdapter;
import it.fendanex.mycity.view.adapters.ProvincesAdapter;
import it.fendanex.mycity.view.adapters.RegionsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeCitySelectionFragment extends Fragment
{
    @BindView(R.id.activity_city_selection_spinner_regions)
    Spinner regionsSpinner;
    @BindView(R.id.activity_city_selection_spinner_provinces)
    Spinner provincesSpinner;
    @BindView(R.id.activity_city_selection_spinner_cities)
    Spinner citiesSpinner;
    @BindView(R.id.activity_city_selection_spinner_confirm_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.activity_city_selection_spinner_confirm_button)
    View confirmButton;
    /**
     * The host activity, cast in onCreateView, supplies the API client, the FCM token and
     * confirmCity.
     */
    WelcomeActivity welcomeActivity;

    /**
     * The lists most recently downloaded; a spinner position p maps to index p-1 in the matching
     * list.
     */
    private List<Region> regions;
    private List<Province> provinces;
    /**
     * Replaced by each downloadCities response in normal mode, and filled one city at a time in
     * scenarios mode.
     */
    private List<City> cities;
    /**
     * Set by cityCallback, given its modules by modulesCallback, then passed to confirmCity.
     */
    private City cityDownloaded;

    /**
     * The last three flags gate finishDownloaded; the first three mirror the loading state passed
     * to each adapter.
     */
    private boolean isRegionsDownloading, isProvincesDownloading, isCitiesDownloading, isCityDownloaded, isDeviceRegistered, isModulesDownloaded;
    /**
     * Counts scenario city requests that failed on the network, so the spinner can still be filled
     * once every id has answered.
     */
    private int scenariosFailed;

    public static WelcomeCitySelectionFragment newInstance(){
        return new WelcomeCitySelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_welcome_city_selection, null);
        // The host must be a WelcomeActivity, or this cast throws ClassCastException.
        welcomeActivity = (WelcomeActivity) getActivity();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Spinners adapters
        regionsSpinner.setAdapter(new RegionsAdapter(welcomeActivity, R.id.item_city_selection_text, new ArrayList<>()));
        provincesSpinner.setAdapter(new ProvincesAdapter(welcomeActivity));
        citiesSpinner.setAdapter(new CitiesAdapter(welcomeActivity));

        // A real region choice resets provinces and cities to position 0 and loads provinces for
        // regions.get(position-1). For example, position 3 loads the provinces of regions.get(2).
        // The adapter's prompt title follows the choice or falls back to its default title.
        regionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String title;
                //Permette di definire una promptList
                if(id>0) //non è il vuoto predefinito, ma c'è qualcosa
                {
                    provincesSpinner.setSelection(0);
                    citiesSpinner.setSelection(0);
                    downloadProvinces(regions.get(position-1));
                    title = regions.get(position-1).name;
                }
                else //è vuoto
                    title = ((RegionsAdapter)regionsSpinner.getAdapter()).getDefaultTitle();

                ((RegionsAdapter)regionsSpinner.getAdapter()).setPromptTitle(title);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Works like the region listener one level down: cities are reset and then reloaded for
        // the chosen province.
        provincesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String title;
                //Permette di definire una promptList
                if(id>0) //non è il vuoto predefinito, ma c'è qualcosa
                {
                    citiesSpinner.setSelection(0);
                    downloadCities(provinces.get(position-1));
                    title = provinces.get(position-1).name;
                }
                else //è vuoto
                    title = ((ProvincesAdapter)provincesSpinner.getAdapter()).getDefaultTitle();

                ((ProvincesAdapter)provincesSpinner.getAdapter()).setPromptTitle(title);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The last level only updates the prompt title, since choosing a city downloads nothing
        // until the user confirms.
        citiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String title;
                //Permette di definire una promptList
                if(id>0) //non è il vuoto predefinito, ma c'è qualcosa
                    title = cities.get(position-1).name;
                else //è vuoto
                    title = ((CitiesAdapter)citiesSpinner.getAdapter()).getDefaultTitle();

                ((CitiesAdapter)citiesSpinner.getAdapter()).setPromptTitle(title);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Scenarios mode skips the region and province steps and fetches each listed city
        // directly.
        if(getString(R.string.scenarios_ids).length() > 0) //legge direttamente la città dalle impostazioni
        {
            regionsSpinner.setVisibility(View.GONE);
            provincesSpinner.setVisibility(View.GONE);
            cities = new ArrayList<>();
            scenariosFailed = 0;
            // For example, "12, 34" splits into two pieces, trims them to 12 and 34, and starts
            // two requests.
            String[] scenarioIds = getString(R.string.scenarios_ids).split(",");
            for(int i=0;i<scenarioIds.length;i++)
            {
                // A piece that is not an integer makes Integer.valueOf throw
                // NumberFormatException.
                int cityId = Integer.valueOf(scenarioIds[i].trim());

                // The requests run at the same time, so cities fills in the order the answers
                // arrive rather than the order of the ids.
                welcomeActivity.myCityApplication.api.city(cityId).enqueue(new Callback<APIResponse<City>>() {
                    @Override
                    public void onResponse(Call<APIResponse<City>> call, Response<APIResponse<City>> response)
                    {
                        if (APIUtils.checkAPIResponse(welcomeActivity, call, this, response)) {
                            cities.add(response.body().getData());
                            // The spinner is filled once every id has had its answer; a call that
                            // fails on the network counts as answered, so the cities that did
                            // arrive can be chosen.
                            if(cities.size() + scenariosFailed == scenarioIds.length)
                                finishScenariosDownlaods();
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<City>> call, Throwable t)
                    {
                        Toast.makeText(welcomeActivity, R.string.error_request, Toast.LENGTH_LONG).show();
                        // The pre-increment counts this failure before the comparison. For
                        // example, with three ids, two arrived cities plus this failure give 2 + 1
                        // = 3, which fills the spinner.
                        if(cities.size() + ++scenariosFailed == scenarioIds.length)
                            finishScenariosDownlaods();
                    }
                });
            }
            // Each mode has its own confirm handler, because scenarios mode has no region or
            // province selection to check.
            confirmButton.setOnClickListener(v -> cityConfirmDirectly());
        }
        else
        {
            confirmButton.setOnClickListener(v -> cityConfirm());
            downlaodRegions();
        }
    }

    /**
     * A fresh adapter replaces the one set in onViewCreated and receives the whole collected list
     * at once.
     */
    private void finishScenariosDownlaods()
    {
        citiesSpinner.setAdapter(new CitiesAdapter(welcomeActivity));
        ((CitiesAdapter)citiesSpinner.getAdapter()).setCities(cities);
    }

    /**
     * The adapter shows loading while the request runs. Success passes it the region list; failure
     * only ends the loading state and shows a toast.
     */
    private void downlaodRegions() {
        isRegionsDownloading = true;
        ((RegionsAdapter)regionsSpinner.getAdapter()).setLoading(isRegionsDownloading);
        welcomeActivity.myCityApplication.api.regions().enqueue(new Callback<APIResponse<List<Region>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<Region>>> call, retrofit2.Response<APIResponse<List<Region>>> response) {
                //Check della response
                if (APIUtils.checkAPIResponse(welcomeActivity, call, this, response)){
                    isRegionsDownloading = false;
                    regions = response.body().getData();
                    ((RegionsAdapter)regionsSpinner.getAdapter()).setLoading(isRegionsDownloading, regions);
                }
            }

            @Override
            public void onFailure(Call<APIResponse<List<Region>>> call, Throwable t) {
                isRegionsDownloading = false;
                ((RegionsAdapter)regionsSpinner.getAdapter()).setLoading(isRegionsDownloading);
                Toast.makeText(welcomeActivity, R.string.error_request, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both the city and province adapters are emptied first, so the user cannot pick a city from
     * the previous region while new provinces load.
     */
    private void downloadProvinces(Region region) {
        isProvincesDownloading = true;
        ((CitiesAdapter)citiesSpinner.getAdapter()).setLoading(isCitiesDownloading, new ArrayList<>());

        ((ProvincesAdapter)provincesSpinner.getAdapter()).setLoading(isProvincesDownloading, new ArrayList<>());
        welcomeActivity.myCityApplication.api.provinces(region.id).enqueue(new Callback<APIResponse<List<Province>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<Province>>> call, retrofit2.Response<APIResponse<List<Province>>> response) {
                if (APIUtils.checkAPIResponse(welcomeActivity, call, this, response)){
                    isProvincesDownloading = false;
                    provinces = response.body().getData();
                    ((ProvincesAdapter)provincesSpinner.getAdapter()).setLoading(isProvincesDownloading, provinces);
                }
            }

            @Override
            public void onFailure(Call<APIResponse<List<Province>>> call, Throwable t) {
                isProvincesDownloading = false;
                ((ProvincesAdapter)provincesSpinner.getAdapter()).setLoading(isProvincesDownloading);
                Toast.makeText(welcomeActivity, R.string.error_request, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The city spinner is emptied while the new list loads; success replaces the cities field used
     * by the listener and cityConfirm.
     */
    private void downloadCities(Province province) {
        isCitiesDownloading = true;
        ((CitiesAdapter)citiesSpinner.getAdapter()).setLoading(isCitiesDownloading, new ArrayList<>());
        welcomeActivity.myCityApplication.api.cities(province.id).enqueue(new Callback<APIResponse<List<City>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<City>>> call, retrofit2.Response<APIResponse<List<City>>> response) {
                if (APIUtils.checkAPIResponse(welcomeActivity, call, this, response)){
                    isCitiesDownloading = false;
                    cities = response.body().getData();
                    ((CitiesAdapter)citiesSpinner.getAdapter()).setLoading(isCitiesDownloading, cities);
                }
            }

            @Override
            public void onFailure(Call<APIResponse<List<City>>> call, Throwable t) {
                isCitiesDownloading = false;
                ((CitiesAdapter)citiesSpinner.getAdapter()).setLoading(isCitiesDownloading);
                Toast.makeText(welcomeActivity, R.string.error_request, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts two independent requests, and the city response chains a third for modules. The
     * confirm button stays hidden until finishDownloaded sees all three done, or one of them fails.
     */
    private void downloadCity(City city)
    {
        progressBar.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        // A new confirmation waits again for all three answers.
        isCityDownloaded = isDeviceRegistered = isModulesDownloaded = false;

        //Scarica dettagli città
        welcomeActivity.myCityApplication.api.city(city.id).enqueue(cityCallback);
        //Scarica dettagli sulla registrazione del device
        String appType = getString(R.string.scenario_id).isEmpty()?Env.APP_TYPE_MULTICOMUNE:Env.APP_TYPE_DEDICATA;
        welcomeActivity.myCityApplication.api.devices(welcomeActivity.myCityApplication.getFCMToken(), Env.PUSH_TYPE,appType, city.id).enqueue(deviceCallback);
    }

    private Callback<APIResponse<City>> cityCallback = new Callback<APIResponse<City>>() {
        @Override
        public void onResponse(Call<APIResponse<City>> call, Response<APIResponse<City>> response) {
            // When checkAPIResponse returns false, the confirm button comes back without any flag
            // being set.
            if (!APIUtils.checkAPIResponse(welcomeActivity, call, this, response)) {
                confirmFailed();
                return;
            }
            cityDownloaded = response.body().getData();
            isCityDownloaded = true;
            // Modules are requested only after the city arrives, because they need
            // cityDownloaded.id and are stored on that object.
            welcomeActivity.myCityApplication.api.modules(cityDownloaded.id).enqueue(modulesCallback);
        }

        @Override
        public void onFailure(Call<APIResponse<City>> call, Throwable t) {
            Toast.makeText(welcomeActivity, R.string.error_request, Toast.LENGTH_LONG).show();
            confirmFailed();
        }
    };

    private Callback<APIResponse<Void>> deviceCallback = new Callback<APIResponse<Void>>() {
        @Override
        public void onResponse(Call<APIResponse<Void>> call, Response<APIResponse<Void>> response) {
            // Any HTTP response counts as registered here; only a network failure calls
            // confirmFailed.
            isDeviceRegistered = true;
            finishDownloaded();
        }

        @Override
        public void onFailure(Call<APIResponse<Void>> call, Throwable t) { t.printStackTrace();
            Toast.makeText(welcomeActivity, R.string.error_request, Toast.LENGTH_LONG).show();
            confirmFailed();
        }
    };

    private Callback<APIResponse<List<Info>>> modulesCallback = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            if (!APIUtils.checkAPIResponse(welcomeActivity, call, this, response)) {
                confirmFailed();
                return;
            }
            List<Info> modulesAPI = response.body().getData();
            // The city keeps the result of ModulesManager.getMobileModules rather than the raw API
            // list.
            cityDownloaded.modules = ModulesManager.getMobileModules(welcomeActivity, modulesAPI);
            isModulesDownloaded = true;
            finishDownloaded();
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
            t.printStackTrace();
            Toast.makeText(welcomeActivity, R.string.error_request, Toast.LENGTH_LONG).show();
            confirmFailed();
        }
    };

    /** A failed step brings the confirm button back, so the user can confirm again. */
    private void confirmFailed()
    {
        progressBar.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Both the device and modules callbacks call this, so whichever arrives last passes the check.
     * If the device answers first, modules are still false and it waits; when modules arrive, all
     * three flags are true and confirmCity runs.
     */
    private void finishDownloaded()
    {
        //Se tutti sono ok prosegue altrimenti aspetta
        if(isModulesDownloaded && isCityDownloaded && isDeviceRegistered)
        {
            progressBar.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            welcomeActivity.confirmCity(cityDownloaded);
        }
    }

    /**
     * Each level is checked in order, and the first one still at position 0 shows its prompt.
     * Otherwise a city at position 2, for example, confirms cities.get(1).
     */
    private void cityConfirm()
    {
        //check selection
        if(regionsSpinner.getSelectedItemPosition() == 0)
            Toast.makeText(welcomeActivity,R.string.prompt_regions,Toast.LENGTH_LONG).show();
        else if(provincesSpinner.getSelectedItemPosition() == 0)
            Toast.makeText(welcomeActivity,R.string.prompt_provinces,Toast.LENGTH_LONG).show();
        else if(citiesSpinner.getSelectedItemPosition() == 0)
            Toast.makeText(welcomeActivity,R.string.prompt_cities,Toast.LENGTH_LONG).show();
        else
            downloadCity(cities.get(citiesSpinner.getSelectedItemPosition()-1));
    }

    /**
     * Only the city spinner exists in scenarios mode, so only its selection is checked before
     * downloading.
     */
    private void cityConfirmDirectly()
    {
        //check selection
        if(citiesSpinner.getSelectedItemPosition() == 0)
            Toast.makeText(welcomeActivity,R.string.prompt_cities,Toast.LENGTH_LONG).show();
        else
            downloadCity(cities.get(citiesSpinner.getSelectedItemPosition()-1));
    }

}
