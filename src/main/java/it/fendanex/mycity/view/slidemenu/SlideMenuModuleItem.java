/*
 * Builds one side-menu row from an inflated layout holding an icon and a title. The Info
 * constructor fills both by falling through several fields of the Info and makes a tap pass the
 * Info to ModulesManager. The context-only constructor leaves the row blank for the public setters
 * to fill.
 */
package it.fendanex.mycity.view.slidemenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;

public class SlideMenuModuleItem extends LinearLayout {
    private ImageView icon;
    private TextView title;

    public SlideMenuModuleItem(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * module must be non-null because its fields are read at once. The icon comes from the
     * app_icon URL, then the icon_url URL, then the resource ModulesManager maps from module.id; a
     * null or empty string moves on to the next choice.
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
        // Applies to whichever icon was chosen, so remote images are tinted white too.
        icon.setColorFilter(Color.WHITE);

        if (module.app_name != null && !module.app_name.isEmpty())
            title.setText(module.app_name);
        else {
            // When app_name and name are both null or empty, title is set as it is, even if it is
            // empty too.
            if (module.name != null && !module.name.isEmpty())
                title.setText(module.name);
            else
                title.setText(module.title);
        }

        //set on click
        // The cast requires the context to be a MyCityActivity; any other context throws
        // ClassCastException.
        this.setOnClickListener(v -> ModulesManager.actionOnInfoSelected((MyCityActivity) context, module));

    }

    /**
     * Inflating with this as the root attaches the children to this row, so the lookups below find
     * them. Both constructors run this first, so icon and title are set before any setter uses
     * them.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_slidemenu_module, this);

        icon = findViewById(R.id.item_slidemenu_module_icon);
        title = findViewById(R.id.item_slidemenu_module_title);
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
