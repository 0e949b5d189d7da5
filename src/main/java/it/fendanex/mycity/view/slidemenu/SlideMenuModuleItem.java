package it.fendanex.mycity.view.slidemenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.album.AlbumActivity;
import it.fendanex.mycity.controllers.activities.associations.AssociationsCategoryActivity;
import it.fendanex.mycity.controllers.activities.cms.ContentsCollectionActivity;
import it.fendanex.mycity.controllers.activities.companies.CompaniesCategoryActivity;
import it.fendanex.mycity.controllers.activities.jobs.JobsCollectionActivity;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventsCollectionActivity;
import it.fendanex.mycity.controllers.activities.prociv.ProCivCollectionActivity;
import it.fendanex.mycity.controllers.activities.recycling.RecyclingCollectionActivity;
import it.fendanex.mycity.controllers.activities.report.ReportsCollectionActivity;
import it.fendanex.mycity.controllers.activities.surveys.SurveysCollectionActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.Utils;

/**
 * A slide menu row for one Info entry, showing its icon and title. Tapping the row opens the
 * screen the entry points to.
 */
public class SlideMenuModuleItem extends LinearLayout {
    private ImageView icon;
    private TextView title;

    public SlideMenuModuleItem(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The icon is taken from app_icon, then icon_url, then a bundled icon looked up by module.id.
     * The title is taken from app_name, then name, then title; title is set even when it is null
     * or empty.
     */
    public SlideMenuModuleItem(@NonNull Context context,final Info module, SlideMenu slideMenu) {
        super(context);
        initViews(context);

        if (module.app_icon != null && !module.app_icon.isEmpty())
            Picasso.get().load(module.app_icon).into(icon);
        else
            if (module.icon_url != null && !module.icon_url.isEmpty())
                Picasso.get().load(module.icon_url).into(icon);
            else
                icon.setImageResource(ModulesManager.getIcon(context,module.id));
        // The white tint applies to whichever image ends up shown, whether remote or bundled.
        icon.setColorFilter(Color.WHITE);

        if (module.app_name != null && !module.app_name.isEmpty())
            title.setText(module.app_name);
        else {
            if (module.name != null && !module.name.isEmpty())
                title.setText(module.name);
            else
                title.setText(module.title);
        }

        //set on click
        this.setOnClickListener(v -> {

            int moduleId = module.id;
            String infoType  = module.type;

            // A "modules" type maps module.id to an activity through resource integers. A "links"
            // type follows link_type. Any other type opens the detail screen for that type.
            if (infoType.equalsIgnoreCase("modules")) {
                // Every id check runs in turn, so if two resource ids were equal the later match
                // would win. An id that matches none leaves intent null, and the tap does nothing.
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

                if (intent!=null) {
                    String className[]= intent.getComponent().getShortClassName().split(".");
                    String _className = intent.getComponent().getShortClassName();
                    String _currentActivityClassName = context.getClass().getName();
                    // If the hosting context's class name matches the target, no new copy is
                    // started. For news and events only the tab is switched.
                    if (_currentActivityClassName.equalsIgnoreCase(_className)) {
                        // The cast below is reached only when the context's class name contains
                        // NewsEventsCollectionActivity. Any id other than news selects tab 1.
                        if (_currentActivityClassName.contains(NewsEventsCollectionActivity.class.getName())) {
                            ((NewsEventsCollectionActivity) context).selectTabPosition(moduleId==context.getResources().getInteger(R.integer.module_id_news)?0:1);
                        }
                    } else {

                        if (intent!=null) {
                            // Target activities receive the whole Info under "MODULE".
                            intent.putExtra("MODULE", module);
                            context.startActivity(intent);
                        }
                    }
                }

            } else {
                if (module.type.equalsIgnoreCase("links")) {
                    if (module.link_type.equalsIgnoreCase("module")) {
                        int id = module.module_id;
                        Intent intent = ModulesManager.getIntentFromModule(context, id);
                        if (intent == null) {
                            // A null intent for the linked module shows a warning dialog instead
                            // of starting anything.
                            Utils.showDialog(context, "Attenzione", "Modulo non abilitato per l'App");
                        } else {
                            context.startActivity(intent);
                        }

                    } else if (module.link_type.equalsIgnoreCase("external")) {
                        // The cast requires the context to be a MyCityActivity; any other context
                        // throws ClassCastException.
                        ModulesManager.redirectUsingCustomTab((MyCityActivity) context, module.share_url);
                    }
                } else {
                    // The Info is passed as "INFO". The intent is used without a null check.
                    Intent intent = ModulesManager.getIntentDetailFromInfoType(context, infoType);
                    intent.putExtra("INFO", module);
                    context.startActivity(intent);
                }

            }
        });

    }

    /**
     * Both constructors call this before touching icon or title. The lookups only work after the
     * layout is inflated into this view.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_slidemenu_module, this);

        icon = (ImageView) findViewById(R.id.item_slidemenu_module_icon);
        title = (TextView) findViewById(R.id.item_slidemenu_module_title);
    }

    public void setIcon(int res) {
        icon.setImageResource(res);
    }

    public void setTitle(int res) {
        title.setText(res);
    }

    public void setTitle(String string) {
        title.setText(string);
    }

}
