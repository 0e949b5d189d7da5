/*
 * Turns every entry the user can pick into an Intent. A content type string goes through
 * DETAIL_BY_TYPE. A module id goes through intentForModule, which compares it with the module_id_*
 * integer resources. actionOnInfoSelected is the main dispatcher: it branches on the entry's type
 * to startIntentFromModules, getIntentFromModule or getIntentDetailFromInfoType, and
 * resolveDeepLink reuses the type table for links. Most helpers read the application's current
 * city and user, so that state must be set before they run. The header, footer, logout and policy
 * helpers start WelcomeActivity or a Custom Tab.
 */
package it.fendanex.mycity.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.album.AlbumActivity;
import it.fendanex.mycity.controllers.activities.associations.AssociationDetailActivity;
import it.fendanex.mycity.controllers.activities.associations.AssociationsCategoryActivity;
import it.fendanex.mycity.controllers.activities.cms.ContentDetailActivity;
import it.fendanex.mycity.controllers.activities.cms.ContentsCollectionActivity;
import it.fendanex.mycity.controllers.activities.companies.CompaniesCategoryActivity;
import it.fendanex.mycity.controllers.activities.companies.CompanyDetailActivity;
import it.fendanex.mycity.controllers.activities.jobs.JobsCollectionActivity;
import it.fendanex.mycity.controllers.activities.misc.AdsActivity;
import it.fendanex.mycity.controllers.activities.misc.HomeActivity;
import it.fendanex.mycity.controllers.activities.misc.HomeNewActivity;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.controllers.activities.misc.WelcomeActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventDetailActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventsCollectionActivity;
import it.fendanex.mycity.controllers.activities.prociv.ProCivCollectionActivity;
import it.fendanex.mycity.controllers.activities.prociv.ProCivDetailActivity;
import it.fendanex.mycity.controllers.activities.recycling.RecyclingCalendarActivity;
import it.fendanex.mycity.controllers.activities.recycling.RecyclingCollectionActivity;
import it.fendanex.mycity.controllers.activities.report.ReportDetailActivity;
import it.fendanex.mycity.controllers.activities.report.ReportsCollectionActivity;
import it.fendanex.mycity.controllers.activities.surveys.SurveyDetailActivity;
import it.fendanex.mycity.controllers.activities.surveys.SurveysCollectionActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Feed;
import it.fendanex.mycity.model.Info;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's modules and where each entry leads: module screens, detail screens by content type,
 * deep links, home, and the account and policy actions of the menus.
 */
public class ModulesManager {

    /**
     * Detail screen for each content type. The types are the API path segments the detail
     * screens load with; any other type opens ContentDetailActivity.
     */
    private static final Map<String, Class<?>> DETAIL_BY_TYPE = new HashMap<>();

    static {
        // Keys match exactly, case included. "News" misses and falls back to
        // ContentDetailActivity, unlike the equalsIgnoreCase checks in actionOnInfoSelected.
        DETAIL_BY_TYPE.put("news", NewsEventDetailActivity.class);
        DETAIL_BY_TYPE.put("events", NewsEventDetailActivity.class);
        DETAIL_BY_TYPE.put("surveys", SurveyDetailActivity.class);
        DETAIL_BY_TYPE.put("reports", ReportDetailActivity.class);
        DETAIL_BY_TYPE.put("associations", AssociationDetailActivity.class);
        DETAIL_BY_TYPE.put("companies", CompanyDetailActivity.class);
        // Job ads have no detail screen of their own. They open AdsActivity.
        DETAIL_BY_TYPE.put("job_ads", AdsActivity.class);
        DETAIL_BY_TYPE.put("prociv_pages", ProCivDetailActivity.class);
        // The calendar reads a zone id from "DEEPLINK" only; an "INFO" extra leaves it empty.
        DETAIL_BY_TYPE.put("waste_zones", RecyclingCalendarActivity.class);
        // A menu opens the grid of its contents.
        DETAIL_BY_TYPE.put("menus", ContentsCollectionActivity.class);
    }

    /**
     * Bundled icon for each module id resource.
     */
    private static final int[][] ICON_BY_MODULE = {
            {R.integer.module_id_cms, R.drawable.ic_moduli_info},
            {R.integer.module_id_news, R.drawable.ic_moduli_notizie},
            {R.integer.module_id_events, R.drawable.ic_moduli_eventi},
            {R.integer.module_id_surveys, R.drawable.ic_moduli_sondaggi},
            {R.integer.module_id_reports, R.drawable.ic_moduli_segnalazioni},
            {R.integer.module_id_associations, R.drawable.ic_moduli_associazioni},
            {R.integer.module_id_prociv, R.drawable.ic_moduli_protezione_civile},
            {R.integer.module_id_recycling, R.drawable.ic_moduli_rifiuti},
            {R.integer.module_id_album, R.drawable.ic_moduli_album},
            {R.integer.module_id_jobs, R.drawable.ic_moduli_lavoro},
            {R.integer.module_id_companies, R.drawable.ic_moduli_attivita},
    };

    /**
     * Never null: the callers put "INFO" or "DEEPLINK" on the result at once.
     */
    public static Intent getIntentDetailFromInfoType(Context context, String infoType) {
        // A null or unknown type finds no entry. For example "surveys" gives SurveyDetailActivity,
        // while null or "pages" gives ContentDetailActivity.
        Class<?> target = DETAIL_BY_TYPE.get(infoType);
        return new Intent(context, target != null ? target : ContentDetailActivity.class);
    }

    /**
     * The path is /{scenario}/{type}/{id}; the detail screen of that type reads the link itself
     * from "DEEPLINK".
     */
    public static Intent resolveDeepLink(String deeplink, Context context) {
        // For example, a link whose path is /scenario/news/42 has the segments [scenario, news,
        // 42], so the type is "news". A path with fewer than two segments makes get(1) throw. The
        // host is not checked.
        String type = Uri.parse(deeplink).getPathSegments().get(1);
        Intent intent = getIntentDetailFromInfoType(context, type);
        // The whole link is passed, not the id, and the detail screen parses it.
        intent.putExtra("DEEPLINK", deeplink);
        return intent;
    }

    /**
     * An intent for the home of the city's app_style: HomeNewActivity for
     * STYLE_NEW, HomeActivity otherwise.
     */
    public static Intent getHomeActivityIntent(Context context) {
        // The application's city must already be set. A null app_style fails the equals test and
        // leads to HomeActivity.
        City city = ((MyCityApplication) context.getApplicationContext()).city;
        boolean modern = City.STYLE_NEW.equals(city.app_style);
        return new Intent(context, modern ? HomeNewActivity.class : HomeActivity.class);
    }

    /**
     * The screen of a module the city has enabled for the app, with that module under "MODULE";
     * null when the city has no such module.
     */
    public static Intent getIntentFromModule(Context context, int moduleId) {
        // Linear search over the city's modules. It returns at the first id match, even when the
        // app has no screen for that module, so a later duplicate is never reached.
        for (Info module : allModules(context)) {
            if (module.id == moduleId) {
                // intentForModule may still return null here. The caller then gets null even
                // though the city lists the module.
                Intent intent = intentForModule(context, moduleId);
                if (intent != null)
                    intent.putExtra("MODULE", module);
                return intent;
            }
        }
        return null;
    }

    /**
     * Starts the screen of a "modules" entry. An id that matches no module does nothing.
     */
    public static void startIntentFromModules(MyCityActivity context, Info module) {
        // Unlike getIntentFromModule, this does not check that the city lists the module. Any id
        // with a screen is started.
        int moduleId = module.id;
        Intent intent = intentForModule(context, moduleId);

        if (intent!=null) {
            // intentForModule always names an activity class, so getComponent is set whenever
            // intent is non-null.
            String targetClassName = intent.getComponent().getShortClassName();
            String currentClassName = context.getClass().getName();
            // If the hosting context's class name matches the target, no new copy is
            // started. For news and events only the tab is switched.
            if (currentClassName.equalsIgnoreCase(targetClassName)) {
                // The cast below is reached only when the context's class name contains
                // NewsEventsCollectionActivity. Any id other than news selects tab 1.
                if (currentClassName.contains(NewsEventsCollectionActivity.class.getName())) {
                    ((NewsEventsCollectionActivity) context).selectTabPosition(moduleId==context.getResources().getInteger(R.integer.module_id_news)?0:1);
                }
            } else {

                if (intent!=null) {
                    // Target activities receive the whole Info under "MODULE".
                    intent.putExtra("MODULE", module);
                    // The current screen stays in the back stack beneath the new one.
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Maps a module id to its screen through the module_id_* resource integers; null for an id
     * the app has no screen for.
     */
    private static Intent intentForModule(Context context, int moduleId) {
        // Every id check runs in turn, so if two resource ids were equal the later match
        // would win.
        Intent intent = null;
        //contents
        if (moduleId==context.getResources().getInteger(R.integer.module_id_cms))
            intent = new Intent(context, ContentsCollectionActivity.class);
        if (moduleId==context.getResources().getInteger(R.integer.module_id_surveys))
            intent = new Intent(context, SurveysCollectionActivity.class);
        //news
        if (moduleId==context.getResources().getInteger(R.integer.module_id_news)) {
            intent = new Intent(context, NewsEventsCollectionActivity.class);
            // News and events share one activity; "tab" selects 0 for news and 1 for
            // events.
            intent.putExtra("tab", 0);
        }
        //events
        if (moduleId==context.getResources().getInteger(R.integer.module_id_events)) {
            intent = new Intent(context, NewsEventsCollectionActivity.class);
            intent.putExtra("tab", 1);
        }
        //report
        if (moduleId==context.getResources().getInteger(R.integer.module_id_reports))
            intent = new Intent(context, ReportsCollectionActivity.class);
        //associations
        if (moduleId==context.getResources().getInteger(R.integer.module_id_associations))
            intent = new Intent(context, AssociationsCategoryActivity.class);
        //prociv
        if (moduleId==context.getResources().getInteger(R.integer.module_id_prociv))
            intent = new Intent(context, ProCivCollectionActivity.class);
        //recycling
        if (moduleId==context.getResources().getInteger(R.integer.module_id_recycling))
            intent = new Intent(context, RecyclingCollectionActivity.class);
        //album
        if (moduleId==context.getResources().getInteger(R.integer.module_id_album))
            intent = new Intent(context, AlbumActivity.class);

        //jobs
        if (moduleId==context.getResources().getInteger(R.integer.module_id_jobs))
            intent = new Intent(context, JobsCollectionActivity.class);

        //companies
        if (moduleId==context.getResources().getInteger(R.integer.module_id_companies))
            intent = new Intent(context, CompaniesCategoryActivity.class);

        // An id that matches no resource returns null. getMobileModules uses this to drop modules
        // that have no screen.
        return intent;
    }

    /**
     * Opens what an entry points to: a module's screen, a link, or the detail screen of its type.
     */
    public static void actionOnInfoSelected(MyCityActivity context, Info module) {
        // type must be non-null, because equalsIgnoreCase is called on it.
        String infoType  = module.type;

        // A "modules" type maps module.id to an activity through resource integers. A "links"
        // type follows link_type. Any other type opens the detail screen for that type.
        if (infoType.equalsIgnoreCase("modules")) {
            startIntentFromModules(context, module);
        } else {
            if (module.type.equalsIgnoreCase("links")) {
                // For a "links" entry, link_type must be non-null. Any link_type other than
                // "module" or "external" does nothing.
                if (module.link_type.equalsIgnoreCase("module")) {
                    // The linked module is chosen by module_id, not by the entry's own id, and it
                    // must be one the city lists.
                    Intent intent = ModulesManager.getIntentFromModule(context, module.module_id);
                    if (intent == null) {
                        // A null intent for the linked module shows a warning dialog instead
                        // of starting anything.
                        Utils.showDialog(context, "Attenzione", "Modulo non abilitato per l'App");
                    } else {
                        context.startActivity(intent);
                    }

                } else if (module.link_type.equalsIgnoreCase("external")) {
                    // share_url holds the external address for links.
                    ModulesManager.redirectUsingCustomTab(context, module.share_url);
                }
            } else {
                // The Info is passed as "INFO". The intent is used without a null check.
                Intent intent = ModulesManager.getIntentDetailFromInfoType(context, infoType);
                intent.putExtra("INFO", module);
                context.startActivity(intent);
            }

        }
    }

    /**
     * The current city's modules, as getMobileModules stored them.
     */
    public static List<Info> allModules(Context context) {
        // Returns the city's own list, not a copy, so changing it changes application state. A
        // null city throws.
        return ((MyCityApplication) context.getApplicationContext()).city.modules;
    }

    /**
     * Drops the "modules" entries the app has no screen for; entries of other types are kept.
     */
    public static List<Info> getMobileModules(Context context, List<Info> modulesFromApi) {
        // Builds a new list in the original order and leaves modulesFromApi untouched. For example
        // [modules cms, links x, modules with an id matching no resource] keeps the first two
        // entries.
        List<Info> modules = new ArrayList<>();
        for (Info module : modulesFromApi) {
            if (!"modules".equalsIgnoreCase(module.type) || intentForModule(context, module.id) != null)
                modules.add(module);
        }
        return modules;
    }

    /**
     * Bundled icon of a module, or the information icon for an unknown id.
     */
    public static int getIcon(Context context, int moduleId) {
        // Resource values are read on every call, and the first matching pair wins.
        for (int[] pair : ICON_BY_MODULE) {
            if (context.getResources().getInteger(pair[0]) == moduleId)
                return pair[1];
        }
        return R.drawable.ic_moduli_info;
    }

    /**
     * Opens the url in a Custom Tab coloured with the city's colour; without Custom Tabs support
     * the browser opens it.
     */
    public static void redirectUsingCustomTab(MyCityActivity activity, String url) {
        // Colours only the toolbar. The url is parsed as given, with no scheme added.
        new CustomTabsIntent.Builder()
                .setToolbarColor(activity.myCityApplication.PRIMARY_COLOR)
                .build()
                .launchUrl(activity, Uri.parse(url));
    }

    /**
     * Guests sign in through WelcomeActivity's login, which returns here with a result.
     * A signed-in user's header does nothing.
     */
    public static View.OnClickListener getListenerForHeaderUser(MyCityActivity activity) {
        // Whether a user is signed in is checked at click time, so one listener works both before
        // and after login. The result goes to the activity's onActivityResult under
        // Env.REQUEST_CODE_AUTH.
        return view -> {
            if (activity.myCityApplication.user == null) {
                Intent intent = new Intent(activity, WelcomeActivity.class);
                intent.putExtra(Env.INTENT_EXTRAS_COMMAND, WelcomeActivity.WELCOME_COMMAND_LOGIN);
                activity.startActivityForResult(intent, Env.REQUEST_CODE_AUTH);
            }
        };
    }

    /**
     * Always opens the city choice, for signed-in users and guests alike. No result is awaited.
     */
    public static View.OnClickListener getListenerForHeaderCity(MyCityActivity activity) {
        return view -> {
            Intent intent = new Intent(activity, WelcomeActivity.class);
            intent.putExtra(Env.INTENT_EXTRAS_COMMAND, WelcomeActivity.WELCOME_COMMAND_CITY_SELECTION);
            activity.startActivity(intent);
        };
    }

    /**
     * These footer factories defer to the do* methods, so each click reads the application state
     * current at that moment.
     */
    public static View.OnClickListener getListenerForFooterFeedback(MyCityActivity activity) {
        return view -> doFeedback(activity);
    }

    public static View.OnClickListener getListenerForFooterPrivacy(MyCityActivity activity) {
        return view -> doPrivacy(activity);
    }

    public static View.OnClickListener getListenerForFooterLogout(MyCityActivity activity) {
        return view -> doLogout(activity);
    }

    /**
     * Lets the user write an e-mail about the app, in the mail app of their choice.
     */
    public static void doFeedback(MyCityActivity activity) {
        // A bare "mailto:" sets no recipient. Only apps that handle that scheme are offered.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback App " + activity.myCityApplication.city.name);
        // The chooser asks the user to pick an app on every use, even when a default mail app is
        // set.
        activity.startActivity(Intent.createChooser(intent, "Inviaci feedback"));
    }

    public static void doPrivacy(MyCityActivity activity) {
        // Needs a current city, since its url gives the host. doUserPolicy tolerates a missing
        // city; this does not.
        redirectUsingCustomTab(activity, "https://" + activity.myCityApplication.city.url + Env.ENDPOINT_PRIVACY);
    }

    /**
     * Without a city (registration comes before the city choice) the portal's page opens.
     */
    public static void doUserPolicy(MyCityActivity activity) {
        City city = activity.myCityApplication.city;
        // Both branches end in the same ENDPOINT_USER_POLICY path. Only the host changes.
        redirectUsingCustomTab(activity, (city != null ? "https://" + city.url : "https://portal.example") + Env.ENDPOINT_USER_POLICY);
    }

    /**
     * Forgets the user, the guest choice and the token, then starts over from WelcomeActivity in
     * a new task.
     */
    public static void doLogout(MyCityActivity activity) {
        // All three are cleared before WelcomeActivity starts, so it finds the signed-out state.
        activity.myCityApplication.setUser(null);
        activity.myCityApplication.setUserGuest(false);
        activity.myCityApplication.setToken(null);

        Intent intent = new Intent(activity, WelcomeActivity.class);
        // CLEAR_TASK finishes every activity in the task, so Back cannot return to a signed-in
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * The section of the feed's content and the day it was posted, e.g. "Notizie - 05 marzo 2021".
     */
    public static String getFeedPrimaryText(Feed feed, MyCityActivity activity) {
        String section;
        // String.valueOf turns a null type into "null", which falls to the info label. shareable
        // itself must be non-null. Types without a case, such as prociv_pages or waste_zones, also
        // get the info label.
        switch (String.valueOf(feed.shareable.type)) {
            case "news": section = activity.getString(R.string.tab_news); break;
            case "events": section = activity.getString(R.string.tab_events); break;
            case "surveys": section = activity.getString(R.string.toolbar_title_surveys); break;
            case "reports": section = activity.getString(R.string.toolbar_title_reports); break;
            case "associations": section = activity.getString(R.string.toolbar_title_associations); break;
            case "companies": section = activity.getString(R.string.toolbar_title_companies); break;
            case "job_ads": section = activity.getString(R.string.toolbar_title_jobs); break;
            default: section = activity.getString(R.string.tab_info);
        }
        try {
            // Both formats are built on each call with the default locale, so the month name
            // follows the device language. A null or malformed created_at throws inside the try
            // and leaves only the section.
            return section + " - " + new SimpleDateFormat("dd MMMM yyyy").format(new SimpleDateFormat(Env.PATTERN_DATE_TIME).parse(feed.created_at));
        } catch (Exception e) {
            return section;
        }
    }
}
