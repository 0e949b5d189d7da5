/*
 * Serves a fixed set of fragments to a ViewPager by position, with each page's tab title taken
 * from a parallel array. The pager asks getCount for the page count, then calls getItem and
 * getPageTitle with positions from 0 to count minus 1. A titles array that is given must therefore
 * be at least as long as the fragments array.
 */
package it.fendanex.mycity.view.viewpagers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed array of fragments, with optional page titles (null for none).
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    private final String[] titles;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles array every page gets a null title, so a tab strip bound to the pager
        // shows no text.
        return titles == null ? null : titles[position];
    }
}
