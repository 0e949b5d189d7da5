/*
 * A slide menu footer row made by inflating item_slidemenu_footer into this LinearLayout itself.
 * The title is set once at construction, and the click listener goes on the whole row, not only
 * its text.
 */
package it.fendanex.mycity.view.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fendanex.mycity.R;

/**
 * A slide menu footer row (feedback, privacy, terms, logout): a title that runs the given listener
 * when tapped.
 */
public class SlideMenuFooterItem extends LinearLayout {

    public SlideMenuFooterItem(Context context, String title, OnClickListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_slidemenu_footer, this);
        ((TextView) findViewById(R.id.item_slidemenu_footer_title)).setText(title);
        setOnClickListener(listener);
    }
}
