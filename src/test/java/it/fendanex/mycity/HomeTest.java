/*
 * Covers both homes (HomeNewActivity for scenario 1, HomeActivity for scenario 2), the modules
 * grid, the slide menu, sign-in and logout, settings, push, and the notification and diary lists.
 * Tests start from AppHost.launchAs with an optional email and a scenario id, then tap through the
 * UI. They assert on the top activity, its intent extras and the StubServer records the app
 * changed. Some tests edit server data or inject failures before launching, so the app reads the
 * altered state from its first request.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import it.fendanex.mycity.controllers.activities.album.AlbumActivity;
import it.fendanex.mycity.controllers.activities.associations.AssociationsCategoryActivity;
import it.fendanex.mycity.controllers.activities.cms.ContentDetailActivity;
import it.fendanex.mycity.controllers.activities.cms.ContentsCollectionActivity;
import it.fendanex.mycity.controllers.activities.companies.CompaniesCategoryActivity;
import it.fendanex.mycity.controllers.activities.jobs.JobsCollectionActivity;
import it.fendanex.mycity.controllers.activities.misc.HomeActivity;
import it.fendanex.mycity.controllers.activities.misc.HomeNewActivity;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventDetailActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventsCollectionActivity;
import it.fendanex.mycity.controllers.activities.prociv.ProCivCollectionActivity;
import it.fendanex.mycity.controllers.activities.recycling.RecyclingCollectionActivity;
import it.fendanex.mycity.controllers.activities.report.ReportCreateActivity;
import it.fendanex.mycity.controllers.activities.report.ReportsCollectionActivity;
import it.fendanex.mycity.controllers.activities.surveys.SurveysCollectionActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.service.FCMNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Both homes, their modules, menus and settings, sign-in and logout, push and the notification
 * and diary lists (J9-J14, J33, J34), each from its entry against the stub backend.
 */
@RunWith(MyCityTestRunner.class)
public class HomeTest {
    private final StubServer server = StubServer.get();

    /**
     * Reads a Serializable extra as Info; callers pass "INFO" for the item that was opened and
     * "MODULE" for the module a screen belongs to.
     */
    private static Info extra(AppHost host, String key) {
        return (Info) host.top().getIntent().getSerializableExtra(key);
    }

    /**
     * Scenario 2 opens the classic HomeActivity, and top() checks this before the host is
     * returned.
     */
    private static AppHost classicHome(String email) {
        AppHost host = AppHost.launchAs(email, 2);
        host.top(HomeActivity.class);
        return host;
    }

    /**
     * Fills the MyCity login form by view id and submits it with its button; the caller checks
     * where the app lands.
     */
    private static void signIn(AppHost host, String email, String password) {
        host.tap("Accedi con MyCity");
        host.type(R.id.activity_login_mycity_email, email);
        host.type(R.id.activity_login_mycity_password, password);
        host.tap(R.id.activity_login_mycity_login_bt);
    }

    private JsonObject item(String type, int id) {
        return server.byId(type, id);
    }

    @Test
    public void modernHomeShowsWidgetsThatOpenTheirDetail() {
        AppHost host = AppHost.launchAs(null, 1);
        host.top(HomeNewActivity.class);
        assertTrue(host.shows("Il borgo in tasca") && host.shows("In evidenza") && host.shows("Prossimi eventi"));

        host.tap("Sentieri e passeggiate");
        assertEquals(114, extra(host, "INFO").id);
        host.top(ContentDetailActivity.class);
        assertTrue(host.shows("Tre percorsi tra vigne e boschi."));
        host.back();

        host.tap("Lavori in via Roma: cambia la viabilità");
        assertEquals(202, extra(host, "INFO").id);
        assertTrue(host.top(NewsEventDetailActivity.class) != null && host.shows("Senso unico fino a fine gennaio."));
        host.back();

        host.tap("Vedi tutti");
        // "Vedi tutti" opens the news and events collection on tab 0, while the EVENTI module
        // opens the same screen on tab 1.
        assertEquals(0, host.top(NewsEventsCollectionActivity.class).getIntent().getIntExtra("tab", -1));
    }

    @Test
    public void classicHomeShowsHighlightsAndMenus() {
        AppHost host = classicHome(null);
        assertTrue(host.shows("Amministrazione") && host.shows("Scopri la valle"));

        host.tap("Cosa vedere a Vallechiara");
        assertEquals(213, extra(host, "INFO").id);
        assertTrue(host.top(ContentDetailActivity.class) != null && host.shows("Il ponte romano, il mulino e la riserva naturale."));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHighlightsPagerIsAsTallAsItsFirstPage() {
        AppHost host = AppHost.launchAs(null, 1);
        ViewPager pager = host.top().findViewById(R.id.item_home_widget_highlights_viewpager);
        // The page on screen is the child whose left edge equals the pager's left padding; if no
        // child matches, page stays null and measure throws.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getPaddingLeft())
                page = pager.getChildAt(i);
        // Measuring the page at its own width with unbounded height gives its natural height, and
        // the pager's layout height must equal it.
        page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(page.getMeasuredHeight(), pager.getLayoutParams().height);
    }

    @Test
    public void clearingTheSearchBeforeTheMenuArrivedShowsAnEmptyList() {
        // With the scenario's menus failing, typing and then clearing the search must leave the
        // explore list empty instead of restoring menus that never arrived.
        server.failing.put("scenarios/1/menus", 0);
        AppHost host = AppHost.launchAs(null, 1);
        host.tap("Esplora");
        host.type(R.id.fragment_home_new_explore_search_text, "biblioteca");
        host.type(R.id.fragment_home_new_explore_search_text, "");
        host.settle();
        RecyclerView list = host.top().findViewById(R.id.fragment_home_new_explore_recyclerview);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void classicHomeListsAMenuEntryThatHasOnlyABackgroundImage() {
        // Menu 22, with an empty icon and only a background image, must still be listed on the
        // classic home.
        server.byId("menus", 22).addProperty("icon_url", "");
        server.byId("menus", 22).addProperty("image_url", "media/menu-valle.png");
        AppHost host = classicHome(null);
        assertTrue(host.shows("Amministrazione") && host.shows("Scopri la valle"));
    }

    @Test
    public void modulesGridOpensEachModuleScreen() {
        AppHost host = AppHost.launchAs(null, 1);
        Object[][] modules = {{"INFORMAZIONI", ContentsCollectionActivity.class}, {"NOTIZIE", NewsEventsCollectionActivity.class},
                {"EVENTI", NewsEventsCollectionActivity.class}, {"SONDAGGI", SurveysCollectionActivity.class},
                {"SEGNALAZIONI", ReportsCollectionActivity.class}, {"ASSOCIAZIONI", AssociationsCategoryActivity.class},
                {"PROTEZIONE CIVILE", ProCivCollectionActivity.class}, {"RACCOLTA DIFFERENZIATA", RecyclingCollectionActivity.class},
                {"ALBUM", AlbumActivity.class}, {"LAVORO", JobsCollectionActivity.class}, {"ATTIVITÀ", CompaniesCategoryActivity.class}};
        for (int i = 0; i < modules.length; i++) {
            host.tap("Moduli");
            host.tap((String) modules[i][0]);
            host.top((Class<? extends Activity>) modules[i][1]);
            // Module ids follow the grid's order from 1 to 11, so entry i must carry a MODULE id
            // of i + 1; back returns to the home before the next tap.
            assertEquals(i + 1, extra(host, "MODULE").id);
            host.back();
        }
        host.tap("Moduli");
        host.tap("EVENTI");
        // EVENTI shares its collection screen with NOTIZIE and is told apart only by the "tab"
        // extra of 1.
        assertEquals(1, host.top().getIntent().getIntExtra("tab", -1));
    }

    @Test
    public void slideMenuOpensModulesLinksAndWarnsOfAModuleTheCityLacks() {
        AppHost host = classicHome(null);
        host.tap("Apri menu");
        host.tap("Notizie");
        host.top(NewsEventsCollectionActivity.class);
        assertEquals(2, extra(host, "MODULE").id);
        host.back();

        host.tap("Turismo");
        assertEquals("https://vallechiara.example/turismo", host.external.get(host.external.size() - 1).getDataString());

        // A module the city lacks shows the warning text and leaves HomeActivity on top.
        host.tap("Sondaggi");
        assertTrue(host.shows("Modulo non abilitato per l'App"));
        host.top(HomeActivity.class);
    }

    @Test
    public void guestSignsInFromThePromptAndReturnsToTheSameScreen() {
        AppHost host = AppHost.launchAs(null, 1);
        host.tap("Moduli");
        host.tap("SEGNALAZIONI");
        // The new-report screen is reached through its options menu item, clicked on the shadow.
        // Submitting as a guest then raises the sign-in prompt.
        shadowOf(host.top()).clickMenuItem(R.id.menu_reports_new);
        host.settle();
        host.tap("INVIA SEGNALAZIONE");
        assertTrue(host.shows("Accesso richiesto"));

        host.tap("Accedi");
        // "Accedi" leads to WelcomeActivity. After signing in the app returns to
        // ReportCreateActivity, the prompt is gone and the user is no longer a guest.
        host.top(WelcomeActivity.class);
        signIn(host, "mario.rossi@example.com", "segreta1");
        host.top(ReportCreateActivity.class);
        assertFalse(host.shows("Accesso richiesto"));
        MyCityApplication app = (MyCityApplication) host.app;
        assertEquals("mario.rossi@example.com", app.user.email);
        assertFalse(app.isUserGuest);
    }

    @Test
    public void headerSignInRefreshesTheMenuAndLogoutStartsOver() {
        AppHost host = classicHome(null);
        host.tap("Apri menu");
        host.tap("Clicca per accedere");
        signIn(host, "mario.rossi@example.com", "segreta1");
        host.top(HomeActivity.class);
        assertTrue(host.shows("Mario Rossi") && !host.shows("Utente Ospite"));

        MyCityApplication app = (MyCityApplication) host.app;
        // The token is kept before logout so the test can check that logout replaces it, not only
        // that it clears the user.
        String userToken = app.getToken().access_token;
        host.tap("Logout");
        host.top(WelcomeActivity.class);
        assertTrue(app.user == null && !app.isUserGuest && !userToken.equals(app.getToken().access_token));
        assertTrue(host.shows("Entra come ospite"));
    }

    @Test
    public void settingsSendFeedbackOpenPoliciesAndChangeCity() {
        AppHost host = AppHost.launchAs("mario.rossi@example.com", 1);
        host.tap("Impostazioni");
        assertFalse(host.shows("Accedi"));

        host.tap("Inviaci feedback");
        Intent mail = host.external.get(host.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        host.tap("Privacy");
        assertEquals("https://borgofiorito.example/privacymobile", host.external.get(host.external.size() - 1).getDataString());
        host.tap("Condizioni d'uso");
        assertEquals("https://borgofiorito.example/note-legali", host.external.get(host.external.size() - 1).getDataString());

        host.tap("Cambia Comune");
        host.select(R.id.activity_city_selection_spinner_regions, "Toscana");
        host.select(R.id.activity_city_selection_spinner_provinces, "Siena");
        host.select(R.id.activity_city_selection_spinner_cities, "Vallechiara");
        host.tap("Conferma");
        host.top(HomeActivity.class);
        assertEquals(2, ((MyCityApplication) host.app).city.id);
    }

    private static RemoteMessage push(String deeplink, String callback) {
        // The push carries its deeplink, title and body as data. The callback URL is added only
        // when one is given, so a null callback builds a message without that key.
        RemoteMessage.Builder message = new RemoteMessage.Builder("push@stub").addData("deeplink", deeplink)
                .addData("title", "Biblioteca").addData("body", "Riapre anche il sabato");
        if (callback != null)
            message.addData("notification_callback_url", callback);
        return message.build();
    }

    @Test
    public void pushOpensItsItemAboveTheRunningApp() throws Exception {
        AppHost host = AppHost.launchAs(null, 1);
        // Robolectric builds and creates the service, which is fed the message directly. It posts
        // a notification whose title extra is read back through the NotificationManager shadow.
        Robolectric.buildService(FCMNotificationService.class).create().get()
                .onMessageReceived(push("mycity://app/1/news/201", server.url() + "api/v1/notifications/1/opened"));
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Biblioteca", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));

        host.openLatestNotification();
        host.top(NewsEventDetailActivity.class);
        assertTrue(host.shows("Nuovi orari e una sala per i ragazzi."));
        // Opening the notification makes the server record notification 1 as opened. Back then
        // lands on the home that was already running.
        assertEquals(1, item("notifications", 1).get("opened").getAsInt());
        host.back();
        host.top(HomeNewActivity.class);
    }

    @Test
    public void pushOnAColdStartGoesThroughTheSplash() throws Exception {
        // A bare AppHost with no screen started, and with city and guest flag set directly on the
        // application, opens the event from the notification. Back must still reach HomeActivity.
        AppHost host = new AppHost();
        MyCityApplication app = (MyCityApplication) host.app;
        app.setCity(new Gson().fromJson(server.byId("scenarios", 2), City.class));
        app.setUserGuest(true);
        Robolectric.buildService(FCMNotificationService.class).create().get().onMessageReceived(push("mycity://app/2/events/351", null));

        host.openLatestNotification();
        host.top(NewsEventDetailActivity.class);
        assertTrue(host.shows("Nelle vie del centro storico."));
        host.back();
        host.top(HomeActivity.class);
    }

    @Test
    public void newPushTokenRegistersTheDevice() {
        AppHost host = AppHost.launchAs(null, 1);
        Robolectric.buildService(FCMNotificationService.class).create().get().onNewToken("token-di-prova");
        host.settle();
        // The device is looked up by its push key, and its scenario_id and app_type are compared
        // as strings.
        JsonObject device = server.find("devices", d -> d.get("push_key").getAsString().equals("token-di-prova"));
        assertEquals("1", device.get("scenario_id").getAsString());
        assertEquals("2", device.get("app_type").getAsString());
    }

    @Test
    public void notificationListOpensTheLinkedItem() {
        AppHost host = AppHost.launchAs(null, 1);
        host.tap("Notifiche");
        host.tap("Mercatino di Natale: le bancarelle in piazza");
        assertEquals(301, extra(host, "INFO").id);
        assertTrue(host.top(NewsEventDetailActivity.class) != null && host.shows("Artigiani e prodotti del territorio."));
    }

    @Test
    public void diaryLikesSharesAndOpensItsPosts() {
        AppHost host = classicHome(null);
        assertTrue(host.shows("December 2026") && host.shows("Notizie - 03 December 2026"));

        // The first "Mi piace" on screen belongs to news 251, so both the shown count and the
        // server's likes must read 7 afterwards.
        host.tap("Mi piace");
        assertTrue(host.shows("Ti piace") && host.shows("7"));
        assertEquals(7, item("news", 251).get("likes").getAsInt());

        host.tap("Condividi");
        assertEquals(Intent.ACTION_CHOOSER, host.external.get(host.external.size() - 1).getAction());
        host.returnFromExternal(Activity.RESULT_OK, new Intent());
        assertTrue(host.shows("Condiviso") && host.shows("3"));
        assertEquals(3, item("news", 251).get("shares").getAsInt());

        host.tap("Sportello anagrafe aperto anche il sabato");
        assertEquals(251, extra(host, "INFO").id);
        host.top(NewsEventDetailActivity.class);
    }

    @Test
    public void recycledExploreRowsShowOnlyTheirOwnItem() {
        // Il Comune's entries fail at first, so its row asks for them again when it is bound again.
        server.failing.put("menus/11/contents", 500);
        AppHost host = AppHost.launchAs(null, 1);
        host.tap("Esplora");
        // Failures are cleared only after the first bind, so binding row 0 again asks for Il
        // Comune's entries anew, and that request succeeds.
        server.failing.clear();
        RecyclerView explore = host.top().findViewById(R.id.fragment_home_new_explore_recyclerview);
        RecyclerView.ViewHolder row = explore.findViewHolderForAdapterPosition(0);
        // The row asks for Il Comune's entries and is recycled for Vivere il borgo before they come.
        explore.getAdapter().bindViewHolder(row, 0);
        // Binding position 1 right after 0, before settling, checks that the reply for the first
        // bind does not land on a row now bound to another menu: the row must show Vivere il
        // borgo's two entries.
        explore.getAdapter().bindViewHolder(row, 1);
        host.settle();
        RecyclerView entries = row.itemView.findViewById(R.id.item_menu_first_level_recyclerview);
        assertEquals("Vivere il borgo", ((TextView) row.itemView.findViewById(R.id.widget_menu_label)).getText());
        assertEquals(2, entries.getAdapter().getItemCount());

        // The white tile of the link "Albo pretorio online", recycled for a page, shows its thumbnail as it is.
        entries = explore.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_menu_first_level_recyclerview);
        RecyclerView.ViewHolder tile = entries.findViewHolderForAdapterPosition(1);
        // Binding the link tile's holder to position 0 must undo the link's styling, leaving no
        // color filter, no background and a CENTER_CROP scale.
        entries.getAdapter().bindViewHolder(tile, 0);
        ImageView image = tile.itemView.findViewById(R.id.item_content_home_second_level_image);
        assertTrue(image.getColorFilter() == null && image.getBackground() == null && image.getScaleType() == ImageView.ScaleType.CENTER_CROP);
    }
}
