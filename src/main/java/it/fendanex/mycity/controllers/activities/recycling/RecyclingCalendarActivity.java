/*
 * Shows the waste-collection calendar of one recycling zone and lets the user turn push
 * notifications for that zone on or off. onCreate identifies the zone either from a serialized
 * Info extra or from the last segment of a deeplink path, prepares the views and requests the
 * zone's calendar years. The response goes to buildCalendar, which stores the years and installs a
 * date listener. When a date is tapped, the listener looks it up with findRecyclingCalendarDay and
 * shows that day's types in the sliding panel. The subscription switch gets its listener only
 * after verifySubscribe succeeds, and toggling it calls subscribeZone or unsubscribeZone, each
 * sending the device push token.
 */
package it.fendanex.mycity.controllers.activities.recycling;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.RecyclingCalendarDay;
import it.fendanex.mycity.model.RecyclingCalendarMonth;
import it.fendanex.mycity.model.RecyclingCalendarYear;
import it.fendanex.mycity.model.RecyclingZoneSubscription;
import it.fendanex.mycity.view.adapters.RecyclingCalendarTypesAdapter;
import it.fendanex.mycity.view.calendarview.CalendarDay;
import it.fendanex.mycity.view.calendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Attività per la visualizzazione del calendario della spazzatura di una zona di raccolta.
 */
public class RecyclingCalendarActivity extends MyCityActivity {

    /**
     * Views assigned by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.toolbar_simple)
    Toolbar toolbar;
    @BindView(R.id.activity_recycling_calendar_view)
    MaterialCalendarView calendarView;
    @BindView(R.id.activity_recycling_calendar_info)
    ImageView infoIcon;
    @BindView(R.id.activity_recycling_calendar_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.activity_recycling_calendar_layout)
    LinearLayout linearLayout;
    @BindView(R.id.activity_recycling_calendar_switch)
    Switch aSwitch;

    /**
     * Set only by buildCalendar, so it is null until the calendar response arrives; it is read
     * only from the date listener that buildCalendar installs in the same step.
     */
    private List<RecyclingCalendarYear> recyclingCalendarYears;
    /**
     * Assigned only in the RECYCLING_ZONE branch and stays null on the deeplink path;
     * verifySubscribe and the two subscription calls read zone.id, and they are reached only from
     * that branch.
     */
    private Info zone;
    /**
     * Latest state returned by the verify, subscribe or unsubscribe requests; its subscribed flag
     * is read once, to set the switch's starting position.
     */
    private RecyclingZoneSubscription subscription;

    /**
     * Shared by both onCreate branches; the payload list becomes the calendar only when
     * APIUtils.checkAPIResponse accepts the response.
     */
    private Callback<APIResponse<List<RecyclingCalendarYear>>> recyclingCalendarCallback = new Callback<APIResponse<List<RecyclingCalendarYear>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<RecyclingCalendarYear>>> call, Response<APIResponse<List<RecyclingCalendarYear>>> response) {
            // The call and this callback are passed along with the response; body().getData() is
            // read only when the check returns true.
            if (APIUtils.checkAPIResponse(RecyclingCalendarActivity.this, call, this, response))
                buildCalendar(response.body().getData());
        }

        @Override
        public void onFailure(Call<APIResponse<List<RecyclingCalendarYear>>> call, Throwable t) {

        }
    };

    /*
     * =================================================================================================================================================================================
     * REGULAR METHODS
     * =================================================================================================================================================================================
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycling_calendar);
        ButterKnife.bind(this);

        // The extras decide how the zone is identified; if the intent carries neither extra, no
        // toolbar is set up and nothing is requested.
        if (getIntent().hasExtra("RECYCLING_ZONE")) {
            zone = (Info) getIntent().getExtras().getSerializable("RECYCLING_ZONE");
            super.initBackToolbar(toolbar, zone.title);
            // initView installs the RecyclingCalendarTypesAdapter, which the date listener later
            // casts back from recyclerView.getAdapter().
            initView();
            myCityApplication.api.recyclingCalendar(myCityApplication.city.id, zone.id).enqueue(recyclingCalendarCallback);
            // Runs after zone is assigned above, because the verify request uses zone.id.
            verifySubscribe();
        } else if (getIntent().hasExtra("DEEPLINK")) {
            // Only the numeric id is known here, so the toolbar title is left empty.
            super.initBackToolbar(toolbar, "");
            String deeplink = getIntent().getExtras().getString("DEEPLINK");
            // The zone id is taken from the text after the last '/'; for "recycling/zone/42"
            // params ends with "42", so id is 42. String.split drops trailing empty strings, so
            // "recycling/zone/42/" also gives 42. A non-numeric last segment makes parseInt throw
            // NumberFormatException.
            String[] params = deeplink.split("/");
            int id = Integer.parseInt(params[params.length - 1]);
            myCityApplication.api.recyclingCalendar(myCityApplication.city.id, id).enqueue(recyclingCalendarCallback);
            // Calling initView after enqueue still prepares the adapter in time, because the
            // Retrofit response is delivered after onCreate has returned.
            initView();
        }

    }

    /**
     * Inizializza la vista. Definisce la tipologia di layout manager della recyclerview.
     */
    private void initView() {
        toolbar.setBackground(myCityApplication.createGradientDrawable());
        linearLayout.setBackground(myCityApplication.createGradientDrawable());
        infoIcon.setColorFilter(myCityApplication.PRIMARY_COLOR);
        // A vertical list with a dashed divider between rows; this adapter instance is the only
        // one, and later it is only refilled through setRecyclingCalendarTypes.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.line_dashed));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(new RecyclingCalendarTypesAdapter(this));
    }

    /**
     * Definito il giorno ritorna l'oggetto RecyclingCalendarDay corrispondente con i suoi rispettivi recyclingTypes.
     *
     * @param day Data su cui si effettua la ricerca dei rifiuti.
     * @return oggetto RecyclingCalendarDay.
     */
    private RecyclingCalendarDay findRecyclingCalendarDay(CalendarDay day) {
        // Searches year, then month, then day, parsing each stored string as an integer and
        // returning the first match. The calendar month is zero-based, hence the +1: a date whose
        // getMonth() is 2 matches a month stored as "3" or "03", because parseInt("03") is 3.
        for (RecyclingCalendarYear calendarYear : recyclingCalendarYears) {
            if (Integer.parseInt(calendarYear.year) == day.getYear()) {
                for (RecyclingCalendarMonth calendarMonth : calendarYear.months) {
                    if (Integer.parseInt(calendarMonth.month) == day.getMonth() + 1) {
                        for (RecyclingCalendarDay calendarDay : calendarMonth.days) {
                            if (Integer.parseInt(calendarDay.day) == day.getDay()) {
                                return calendarDay;
                            }
                        }
                    }
                }
            }
        }
        // No entry for that date means no collection is scheduled that day.
        return null;
    }

    /**
     * Costruisce il calendario verificando i giorni da visualizzare.
     *
     * @param recyclingCalendarYears Anni del calendario della raccolta.
     */
    private void buildCalendar(List<RecyclingCalendarYear> recyclingCalendarYears) {
        // Stored so that the date listener can search the same years that the calendar view
        // displays.
        this.recyclingCalendarYears = recyclingCalendarYears;
        calendarView.setVisibility(View.VISIBLE);
        calendarView.setYears(recyclingCalendarYears);
        calendarView.setArrowColor(Color.WHITE);
        calendarView.setDateTextAppearance(R.style.WhiteRegularTextView);
        calendarView.setHeaderTextAppearance(R.style.WhiteBoldTextView);
        calendarView.setWeekDayTextAppearance(R.style.WhiteRegularTextView);
        // Runs on each date change; a day with no entry gets an empty list, so the previous day's
        // types do not stay on screen.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            RecyclingCalendarDay recyclingCalendarDay = findRecyclingCalendarDay(date);
            if (recyclingCalendarDay != null)
                ((RecyclingCalendarTypesAdapter) recyclerView.getAdapter()).setRecyclingCalendarTypes(recyclingCalendarDay.types);
            else
                ((RecyclingCalendarTypesAdapter) recyclerView.getAdapter()).setRecyclingCalendarTypes(new ArrayList<>());
            // Only a collapsed panel is expanded; a panel in any other state is left unchanged.
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        });
    }

    /**
     * Effettua richiesta alle API per verificare lo stato.
     */
    private void verifySubscribe() {
        // The body is a JSON object with the single key push_key holding the Firebase token;
        // subscribeZone and unsubscribeZone build the same body.
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("push_key", FirebaseInstanceId.getInstance().getToken());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new Gson()).toJson(jsonParams));
        myCityApplication.api.verifySubscriptionRecyclingZone(myCityApplication.city.id, zone.id, body).enqueue(new Callback<RecyclingZoneSubscription>() {
            @Override
            public void onResponse(Call<RecyclingZoneSubscription> call, Response<RecyclingZoneSubscription> response) {
                // setChecked runs before the listener is attached, so applying the server's
                // starting state does not itself trigger a subscribe or unsubscribe request.
                if (APIUtils.checkAPIResponse(RecyclingCalendarActivity.this, call, this, response)) {
                    subscription = response.body();
                    aSwitch.setChecked(subscription.subscribed);
                    // Each later toggle sends one request; if that request fails, the switch is
                    // not moved back.
                    aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked)
                            subscribeZone();
                        else
                            unsubscribeZone();
                    });
                }
            }

            @Override
            public void onFailure(Call<RecyclingZoneSubscription> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Effettua richiesta alle API per effettuare la registrazione.
     */
    private void subscribeZone() {
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("push_key", FirebaseInstanceId.getInstance().getToken());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new Gson()).toJson(jsonParams));
        myCityApplication.api.subscribeRecyclingZone(myCityApplication.city.id, zone.id, body).enqueue(new Callback<RecyclingZoneSubscription>() {
            @Override
            public void onResponse(Call<RecyclingZoneSubscription> call, Response<RecyclingZoneSubscription> response) {
                if (APIUtils.checkAPIResponse(RecyclingCalendarActivity.this, call, this, response)) {
                    // Only the stored state is updated; the switch already shows the position the
                    // user chose.
                    subscription = response.body();
                }
            }

            @Override
            public void onFailure(Call<RecyclingZoneSubscription> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Effettua richiesta alle API per rimuovere la registrazione.
     */
    private void unsubscribeZone() {
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("push_key", FirebaseInstanceId.getInstance().getToken());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new Gson()).toJson(jsonParams));
        myCityApplication.api.unsubscribeRecyclingZone(myCityApplication.city.id, zone.id, body).enqueue(new Callback<RecyclingZoneSubscription>() {
            @Override
            public void onResponse(Call<RecyclingZoneSubscription> call, Response<RecyclingZoneSubscription> response) {
                if (APIUtils.checkAPIResponse(RecyclingCalendarActivity.this, call, this, response)) {
                    subscription = response.body();
                }
            }

            @Override
            public void onFailure(Call<RecyclingZoneSubscription> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

}
