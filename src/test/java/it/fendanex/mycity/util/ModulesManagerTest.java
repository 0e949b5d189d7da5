/*
 * Checks where ModulesManager sends each entry: intents built from an info type, deep links that
 * are accepted or rejected, the home screen chosen by the city's style, and the filtering of
 * modules down to those the app has a screen for. Most checks compare the class name of the
 * intent's target component. The rejected links are checked by comparing the stub server's request
 * count before and after.
 */
package it.fendanex.mycity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import it.fendanex.mycity.AppHost;
import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.MyCityTestRunner;
import it.fendanex.mycity.controllers.activities.cms.ContentDetailActivity;
import it.fendanex.mycity.controllers.activities.cms.ContentsCollectionActivity;
import it.fendanex.mycity.controllers.activities.misc.DeeplinkActivity;
import it.fendanex.mycity.controllers.activities.misc.HomeActivity;
import it.fendanex.mycity.controllers.activities.misc.HomeNewActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventDetailActivity;
import it.fendanex.mycity.controllers.activities.surveys.SurveyDetailActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Where ModulesManager sends each entry: detail screens by type, deep links, the home of the
 * city's style, and the modules the app has a screen for.
 */
@RunWith(MyCityTestRunner.class)
public class ModulesManagerTest {
    /**
     * The Robolectric application, cast so that setCity and the city field can be used.
     */
    private final MyCityApplication app = (MyCityApplication) RuntimeEnvironment.getApplication();

    private static String target(Intent intent) {
        // Reads the explicit target class; an intent without a component would make this throw.
        return intent.getComponent().getClassName();
    }

    private static Info module(int id, String type) {
        // Sets only id and type, the two fields that the module filter and the type lookup read.
        Info module = new Info();
        module.id = id;
        module.type = type;
        return module;
    }

    @Test
    public void typesAndDeepLinksOpenTheirDetailScreen() {
        Context c = app;
        assertEquals(NewsEventDetailActivity.class.getName(), target(ModulesManager.getIntentDetailFromInfoType(c, "news")));
        assertEquals(NewsEventDetailActivity.class.getName(), target(ModulesManager.getIntentDetailFromInfoType(c, "events")));
        assertEquals(SurveyDetailActivity.class.getName(), target(ModulesManager.getIntentDetailFromInfoType(c, "surveys")));
        // Menus open a collection instead of a single detail screen.
        assertEquals(ContentsCollectionActivity.class.getName(), target(ModulesManager.getIntentDetailFromInfoType(c, "menus")));
        assertEquals(ContentDetailActivity.class.getName(), target(ModulesManager.getIntentDetailFromInfoType(c, "contents")));
        // A type with no mapping falls back to the generic content detail.
        assertEquals(ContentDetailActivity.class.getName(), target(ModulesManager.getIntentDetailFromInfoType(c, "tipo_ignoto")));

        Intent link = ModulesManager.resolveDeepLink("mycity://app/1/events/301", c);
        assertEquals(NewsEventDetailActivity.class.getName(), target(link));
        // The resolved intent keeps the whole link in the DEEPLINK extra, so the detail screen can
        // read its parts.
        assertEquals("mycity://app/1/events/301", link.getStringExtra("DEEPLINK"));
    }

    @Test
    public void aLinkWithTooFewSegmentsOrNoNumbersOpensNothing() {
        AppHost host = AppHost.launchAs(null, 1);
        int requests = StubServer.get().requests.size();
        // A link with one segment too few leaves DeeplinkActivity open instead of finishing it.
        host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("mycity://app/1/news")));
        assertFalse(host.top(DeeplinkActivity.class).isFinishing());
        // Segments that are words where numbers belong are rejected in the same way.
        host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("mycity://app/uno/news/due")));
        assertFalse(host.top(DeeplinkActivity.class).isFinishing());
        // The detail screens read the same link.
        host.open(new Intent(host.app, NewsEventDetailActivity.class).putExtra("DEEPLINK", "mycity://app/1/news"));
        host.open(new Intent(host.app, NewsEventDetailActivity.class).putExtra("DEEPLINK", "mycity://app/1/news/ultima"));
        // The link screen makes no request for these links, and neither do the detail screens that
        // receive them.
        assertEquals(requests, StubServer.get().requests.size());
    }

    @Test
    public void theHomeFollowsTheCityStyle() {
        // The city built from seed scenario 1 uses the new home.
        app.setCity(new Gson().fromJson(StubServer.get().byId("scenarios", 1), City.class));
        assertEquals(HomeNewActivity.class.getName(), target(ModulesManager.getHomeActivityIntent(app)));
        app.city.app_style = City.STYLE_OLD;
        assertEquals(HomeActivity.class.getName(), target(ModulesManager.getHomeActivityIntent(app)));
        // A null style falls back to the old home, as STYLE_OLD does.
        app.city.app_style = null;
        assertEquals(HomeActivity.class.getName(), target(ModulesManager.getHomeActivityIntent(app)));
    }

    @Test
    public void mobileModulesDropOnlyModulesWithoutAScreen() {
        // Of these four entries only module 99 is dropped. The "links" entry passes, and the
        // remaining entries keep their input order.
        List<Info> kept = ModulesManager.getMobileModules(app, Arrays.asList(module(2, "modules"), module(99, "modules"),
                module(101, "links"), module(11, "modules")));
        assertEquals(Arrays.asList(2, 101, 11), Arrays.asList(kept.get(0).id, kept.get(1).id, kept.get(2).id));
        assertEquals(3, kept.size());
    }
}
