/*
 * Exercises the jobs module's offer list against the stub's search endpoint: opening an offer and
 * its apply link, paging at the list's end, and changing the search radius through a dial screen.
 * searches() reads the stub's request log back as radius and start pairs, so each test can check
 * exactly which pages were asked for and in what order. offers() reaches the list through the
 * pager's first fragment, and turnDial() turns a radius into a touch point on the dial.
 */
package it.fendanex.mycity.controllers.activities.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import it.fendanex.mycity.AppHost;
import it.fendanex.mycity.MyCityTestRunner;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.fragments.ListFragment;
import it.fendanex.mycity.view.viewpagers.FragmentViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/**
 * J30: the job search near the city (module 10 of Borgo Fiorito, zip 53100) against the stub's
 * offers: 27 of them within the default 25 km, 17 within 10 km.
 */
@RunWith(MyCityTestRunner.class)
public class JobsCollectionActivityTest {

    /** A returning user opens the jobs module, as its tile in the home's grid does. */
    static AppHost openJobs() {
        AppHost host = AppHost.launchAs("mario.rossi@example.com", 1);
        host.tap("Moduli");
        host.tap("LAVORO");
        return host;
    }

    private static RecyclerView offers(AppHost host) {
        ViewPager pager = host.top().findViewById(R.id.mycity_viewpager);
        // The offers sit in the pager's first fragment, whose RecyclerView is the list checked.
        return ((ListFragment) ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(0)).getRecyclerView();
    }

    /** The user scrolls the offers to their last row. */
    private static void scrollToBottom(AppHost host) {
        RecyclerView list = offers(host);
        // Jumping to the last index lets the list report its end once settle() runs its callbacks.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
    }

    /** The start values of the search requests, oldest first, with the radius each asked for. */
    private static List<String> searches() {
        List<String> out = new ArrayList<>();
        // Iterates a copy of the log, so requests appended during the loop don't break the
        // iteration.
        for (String r : new ArrayList<>(StubServer.get().requests))
            if (r.startsWith("GET /ads/apisearch"))
                out.add(r.replaceAll(".*[?&]radius=(\\d+).*[?&]start=(\\d+).*", "$1 km from $2"));
        return out;
    }

    @Test
    public void openAnOfferReadItsPageAndApply() {
        AppHost host = openJobs();
        assertTrue(host.screen(), host.shows("Cameriere/a di sala"));

        host.tap("Impiegato/a amministrativo/a");
        JobDetailActivity detail = host.top(JobDetailActivity.class);
        assertTrue(host.shows("Studio Bindi Commercialisti"));
        // The description is loaded as HTML into the WebView, so the shadow's last loaded data is
        // the page text checked below.
        String page = shadowOf((WebView) detail.findViewById(R.id.activity_detail_description)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<div class=\"jobsearch-JobComponent-description"));
        assertTrue(page, page.contains("Richiesti diploma di ragioneria o laurea in economia"));

        host.tap("CANDIDATI ADESSO");
        // The apply button hands an ACTION_VIEW intent outside the app, and it is the newest one
        // recorded.
        Intent apply = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, apply.getAction());
        assertEquals(StubServer.get().url() + "viewjob?jk=2", apply.getDataString());
    }

    @Test
    public void reachingTheBottomLoadsTheNextPageUntilTheLast() {
        AppHost host = openJobs();
        JobsCollectionActivity jobs = host.top(JobsCollectionActivity.class);
        assertEquals(List.of("25 km from 0"), searches());
        assertEquals(25, jobs.indeedJobList.size());

        scrollToBottom(host);
        assertEquals(List.of("25 km from 0", "25 km from 25"), searches());
        assertEquals(27, offers(host).getAdapter().getItemCount());
        // The distinct URLs equal the item count, so the second page was appended without
        // repeating offers from the first.
        assertEquals(27, jobs.indeedJobList.stream().map(j -> j.url).distinct().count());

        // The second page was short: the last one, so nothing past it is asked for.
        scrollToBottom(host);
        assertEquals(2, searches().size());
    }

    @Test
    public void theRadiusChosenOnTheDialReloadsTheOffers() {
        AppHost host = openJobs();
        JobsCollectionActivity jobs = host.top(JobsCollectionActivity.class);

        // Leaving the dial by back keeps the radius and the list.
        host.tap("25 Km");
        turnDial(host, 60);
        host.back();
        assertEquals(1, searches().size());
        assertTrue(host.shows("25 Km"));

        host.tap("25 Km");
        turnDial(host, 10);
        host.tap("APPLICA");
        // Narrowing to 10 km reloads from start 0 and replaces the list rather than appending to
        // it.
        assertEquals(List.of("25 km from 0", "10 km from 0"), searches());
        assertTrue(host.shows("10 Km"));
        assertEquals(17, offers(host).getAdapter().getItemCount());
        List<String> titles = jobs.indeedJobList.stream().map(j -> j.jobtitle).collect(Collectors.toList());
        assertTrue(titles.contains("Giardiniere/a"));
        // 12 km away.
        assertFalse(titles.contains("Magazziniere con patentino muletto"));
    }

    @Test
    public void aRadiusChosenWhileAPageLoadsReplacesIt() {
        AppHost host = openJobs();
        JobsCollectionActivity jobs = host.top(JobsCollectionActivity.class);
        // The list's end asks for the next page; its answer waits for the main looper.
        jobs.onBottomReached();
        // Delivers the dial's result straight to the activity while the page request is still
        // pending.
        jobs.onActivityResult(3948, Activity.RESULT_OK, new Intent().putExtra("RADIUS", 10));
        host.settle();

        // The newest search is the 10 km reload, and the 17 offers show that the pending 25 km
        // page's answer was not added to them.
        assertEquals("10 km from 0", searches().get(searches().size() - 1));
        assertEquals(17, offers(host).getAdapter().getItemCount());
    }

    /** Touches the dial where it shows km (its 300 degree arc starts at 120 degrees). */
    private static void turnDial(AppHost host, int km) {
        View dial = host.top().findViewById(R.id.croller);
        // For example, 10 km gives 120 + 30 = 150 degrees and 60 km gives 300 degrees; because
        // screen y grows downward, 120 degrees lies below and to the left of the centre.
        double angle = Math.toRadians(120 + 300 * km / 100.0);
        // The point lies a third of the dial's width from its centre, along that angle.
        float x = dial.getWidth() / 2f + (float) Math.cos(angle) * dial.getWidth() / 3;
        float y = dial.getHeight() / 2f + (float) Math.sin(angle) * dial.getWidth() / 3;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot and time make a single tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            dial.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
