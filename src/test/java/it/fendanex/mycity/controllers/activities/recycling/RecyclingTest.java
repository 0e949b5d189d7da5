/*
 * Covers the recycling module for the signed-in user of city 1: a zone's calendar and reminder
 * switch, opened from the module or from a deep link, the map of stations, the waste types and
 * failing loads. launch() stores the push key before the app starts, so subscribe requests carry
 * it. The calendar is read by tapping day cells and collecting the titles the day panel lists. The
 * stub's request log shows which zone requests each step made.
 */
package it.fendanex.mycity.controllers.activities.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import it.fendanex.mycity.AppHost;
import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.MyCityTestRunner;
import it.fendanex.mycity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * J24-J26: the calendar of a zone and its reminders, the stations, the waste types, as Mario's
 * phone (push key "fcm-mario-telefono", subscribed to the Centro storico in the seed) sees them
 * in Borgo Fiorito.
 */
@RunWith(MyCityTestRunner.class)
public class RecyclingTest {
    private final StubServer server = StubServer.get();
    private AppHost host;

    private void launch() {
        ((MyCityApplication) RuntimeEnvironment.getApplication()).setFCMToken("fcm-mario-telefono");
        host = AppHost.launchAs("mario.rossi@example.com", 1);
    }

    /** The recycling module from the home's grid, on the tab with that title (null: the first). */
    private void openModule(String tab) {
        launch();
        host.tap("Moduli");
        host.tap("RACCOLTA DIFFERENZIATA");
        host.top(RecyclingCollectionActivity.class);
        if (tab != null)
            host.tap(tab);
    }

    private void openLink(int zone) {
        launch();
        // The deep link names city 1 and the zone, skipping the module's list.
        host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("mycity://app/1/waste_zones/" + zone)));
    }

    /** The requests that reached the server about that zone, as "METHOD /path". */
    private List<String> zoneRequests(int zone) {
        List<String> out = new ArrayList<>();
        for (String r : server.requests)
            if (r.contains("/waste_zones/" + zone + "/"))
                out.add(r);
        return out;
    }

    /** The type names the day panel lists. */
    private List<String> listed() {
        ViewGroup list = host.top(RecyclingCalendarActivity.class).recyclerView;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_recycling_calendar_type_title)).getText().toString());
        return names;
    }

    /** Taps the cell of the calendar with that text (a day's number or an arrow); no request follows. */
    private void tapCalendar(String text) {
        for (TextView cell : AppHost.views(host.top(RecyclingCalendarActivity.class).calendarView, TextView.class))
            if (cell.getText().toString().equals(text)) {
                cell.performClick();
                // A single looper step is enough, since the tap only redraws the day panel.
                host.step();
                return;
            }
        // Reached only when no cell has that text, for example a day missing from the month shown.
        throw new AssertionError("No " + text + " in the calendar");
    }

    private void tapDay(LocalDate day) {
        tapCalendar(String.valueOf(day.getDayOfMonth()));
    }

    /** The first week of the month shown: each day lists its week day's types in zone 2, or none at all. */
    private void checkFirstWeek(LocalDate month, boolean collected) {
        // Days 1 to 7 cover each week day once, so exactly one Tuesday and one Friday are checked.
        for (LocalDate day = month; day.getDayOfMonth() <= 7; day = day.plusDays(1)) {
            tapDay(day);
            // With collected false every day must be empty, whatever its week day.
            List<String> expected = !collected ? Collections.emptyList()
                    : day.getDayOfWeek() == DayOfWeek.TUESDAY ? Arrays.asList("Organico", "Carta e cartone")
                    : day.getDayOfWeek() == DayOfWeek.FRIDAY ? Arrays.asList("Plastica e metalli", "Indifferenziato")
                    : Collections.emptyList();
            assertEquals(day.toString(), expected, listed());
        }
    }

    @Test
    public void aZoneCalendarListsTheTypesOfATappedDay() {
        openModule(null);
        host.tap("Centro storico");
        // The first Monday of the visible month lists Organico alone for the seeded Centro storico
        // zone.
        tapDay(LocalDate.now().with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY)));
        assertEquals(Collections.singletonList("Organico"), listed());
        assertTrue(host.shows("Depositare dalle 20:00 alle 24:00\nMastello marrone davanti al portone"));
        // A Sunday in the same zone lists nothing.
        tapDay(LocalDate.now().with(TemporalAdjusters.firstInMonth(DayOfWeek.SUNDAY)));
        assertEquals(Collections.emptyList(), listed());
    }

    /** The stored state is shown without a request of its own; then one request a toggle. */
    @Test
    public void eachToggleOfTheReminderSendsOneRequest() {
        openModule(null);
        host.tap("Centro storico");
        assertTrue(host.top(RecyclingCalendarActivity.class).aSwitch.isChecked());
        List<String> sent = zoneRequests(1);
        // Sorted because the two opening requests are not required to arrive in a fixed order.
        Collections.sort(sent);
        assertEquals(Arrays.asList("GET /api/v1/scenarios/1/waste_zones/1/calendar", "PUT /api/v1/scenarios/1/waste_zones/1/verify_subscription"), sent);

        host.tap(R.id.activity_recycling_calendar_switch);
        // One toggle adds exactly one request, the unsubscribe, and empties the stub's
        // subscriptions.
        assertEquals(3, zoneRequests(1).size());
        assertEquals("POST /api/v1/scenarios/1/waste_zones/1/unsubscribe", zoneRequests(1).get(2));
        assertTrue(server.list("waste_subscriptions").isEmpty());

        host.tap(R.id.activity_recycling_calendar_switch);
        assertEquals(4, zoneRequests(1).size());
        assertEquals("POST /api/v1/scenarios/1/waste_zones/1/subscribe", zoneRequests(1).get(3));
        // Subscribing again stores the push key set in launch() against zone 1.
        assertEquals("fcm-mario-telefono", server.find("waste_subscriptions", o -> o.get("zone_id").getAsInt() == 1).get("push_key").getAsString());
    }

    @Test
    public void aLinkOpensTheCalendarOfItsZoneWithoutReminders() {
        openLink(2);
        host.top(RecyclingCalendarActivity.class);
        tapDay(LocalDate.now().with(TemporalAdjusters.firstInMonth(DayOfWeek.TUESDAY)));
        assertEquals(Arrays.asList("Organico", "Carta e cartone"), listed());

        // Opened by link, the switch sends nothing: the only zone 2 request is the calendar, with
        // no subscription check.
        host.tap(R.id.activity_recycling_calendar_switch);
        assertEquals(Collections.singletonList("GET /api/v1/scenarios/1/waste_zones/2/calendar"), zoneRequests(2));
    }

    /**
     * Zone 2's calendar covers the months around today (months counted from 0 in the view, from
     * "01" in the data, days as "07"): a year on, the same days have nothing.
     */
    @Test
    public void aTappedDayIsFoundByItsYearMonthAndDay() {
        openLink(2);
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        checkFirstWeek(month, true);
        // › moves the calendar one month forward without a request.
        tapCalendar("›");
        checkFirstWeek(month.plusMonths(1), true);
        // One step plus eleven more reach twelve months ahead, past the zone's data.
        for (int i = 0; i < 11; i++)
            tapCalendar("›");
        checkFirstWeek(month.plusMonths(12), false);
    }

    @Test
    public void stationsWithAPlaceAreOnTheMapAndATapShowsIt() {
        openModule("Isole ecologiche");
        // A one-element array lets the map callback pass the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        AppHost.views(host.window(), MapView.class).get(0).getMapAsync(m -> map[0] = m);
        // getMapAsync answers later, so the test waits until the callback has run.
        host.waitFor("the map", () -> map[0] != null);
        List<String> titles = new ArrayList<>();
        for (Marker m : map[0].getMarkers())
            titles.add(m.getTitle());
        // Only the stations with a place become markers, in this order.
        assertEquals(Arrays.asList("Centro di raccolta Le Fornaci", "Isola ecologica Piazza del Mercato"), titles);

        host.tap("Ritiro ingombranti a domicilio");
        // Tapping a station without a place opens no info window on either marker.
        assertFalse(map[0].getMarkers().get(0).isInfoWindowShown() || map[0].getMarkers().get(1).isInfoWindowShown());
        host.tap("Isola ecologica Piazza del Mercato");
        // Tapping a mapped station shows its marker's window and moves the camera to zoom 15 on
        // its latitude.
        assertTrue(map[0].getMarkers().get(1).isInfoWindowShown());
        assertEquals(15, map[0].getCamera().zoom, 0);
        assertEquals(43.3189, map[0].getCamera().target.latitude, 1e-9);
    }

    @Test
    public void theWasteTypesScreenListsThemAndOpensOne() {
        launch();
        host.open(new Intent(host.app, RecyclingInfoCollectionActivity.class));
        host.tap("Vetro");
        host.top(RecyclingInfoDetailActivity.class);
    }

    @Test
    public void failedLoadsAreTold() {
        launch();
        // Every request whose path contains /waste_ now fails, so each of the module's loads shows
        // one toast.
        server.failing.put("/waste_", 0);
        host.tap("Moduli");
        host.tap("RACCOLTA DIFFERENZIATA");
        assertEquals(3, ShadowToast.shownToastCount());
        host.open(new Intent(host.app, RecyclingInfoCollectionActivity.class));
        // The waste types screen adds a fourth toast, carrying the generic request error.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(host.app.getString(R.string.error_request), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWasteTypeTellsWhatItTakesAndWhatNot() {
        openModule("Rifiuti");
        host.tap("Vetro");
        host.top(RecyclingInfoDetailActivity.class);
        // The detail shows both what the type takes and what it does not.
        assertTrue(host.shows("Bottiglie, vasetti e barattoli di vetro, senza tappi."));
        assertTrue(host.shows("Ceramica, porcellana, specchi, lampadine, cristallo."));
    }
}
