/*
 * A slide menu header row made by inflating item_slidemenu_header into this LinearLayout itself.
 * The icon, title and subtitle are filled once at construction and nothing here changes them
 * later. The listener is set on the row view, so a tap anywhere in the row runs it, not only on
 * the title or icon.
 */
package it.fendanex.mycity.view.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fendanex.mycity.R;

/**
 * A slide menu header row (the user, or the city to change) with an icon, a title and a
 * subtitle. Tapping the row runs the given listener.
 */
public class SlideMenuHeaderItem extends LinearLayout {

    public SlideMenuHeaderItem(Context context, int iconRes, String title, String subtitle, OnClickListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_slidemenu_header, this);
        ((ImageView) findViewById(R.id.item_slidemenu_header_icon)).setImageResource(iconRes);
        ((TextView) findViewById(R.id.item_slidemenu_header_title)).setText(title);
        ((TextView) findViewById(R.id.item_slidemenu_header_subtitle)).setText(subtitle);
        setOnClickListener(listener);
    }
}
