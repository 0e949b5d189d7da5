/*
 * Fills the generic fragment pager with three new home fragments and their localized tab titles.
 * Both arrays are built in the same order, so position i of each belongs to one tab. The context
 * is used only to resolve the title strings, once, at construction.
 */
package it.fendanex.mycity.view.viewpagers;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.fragments.HomeFeedsFragment;
import it.fendanex.mycity.controllers.fragments.HomeGalleryFragment;
import it.fendanex.mycity.controllers.fragments.HomeMenuFragment;

/**
 * The three pages of the classic home, in tab order: menus, feeds, gallery.
 */
public class HomeViewPagerAdapter extends FragmentViewPagerAdapter {

    public HomeViewPagerAdapter(FragmentManager fragmentManager, Context context) {
        // Every adapter creates all three fragments up front, even for pages the pager never
        // shows.
        super(fragmentManager,
                new Fragment[]{HomeMenuFragment.newInstance(), HomeFeedsFragment.newInstance(), HomeGalleryFragment.newInstance()},
                new String[]{context.getString(R.string.tab_menus), context.getString(R.string.tab_feeds), context.getString(R.string.tab_gallery)});
    }
}
