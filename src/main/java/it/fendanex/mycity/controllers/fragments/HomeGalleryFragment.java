/*
 * Hosts the gallery as a two-page pager: albums on page 0 and the chosen album's media on page 1.
 * An album tap reaches onAlbumSelectedListener, which loads that album into the media page and
 * moves to it. The media page's back button calls goBack, which returns one page. Both pages are
 * child fragments, so their listener lookups find this fragment before the host activity.
 */
package it.fendanex.mycity.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.view.viewpagers.FragmentViewPagerAdapter;
import it.fendanex.mycity.view.viewpagers.NonSwipeableViewPager;

public class HomeGalleryFragment extends Fragment implements GalleryMediaFragment.goBackListener, GalleryAlbumsFragment.OnAlbumSelectedListener {

    @BindView(R.id.fragment_home_gallery_viewpager)
    NonSwipeableViewPager viewPager;

    private MyCityActivity myCityActivity;

    /**
     * Both child fragments are created with this fragment, so a rebuilt view hands the same
     * instances to the pager. After the activity is recreated the pager reuses the pages that the
     * child manager restored, so onViewCreated points these fields at those.
     */
    private GalleryMediaFragment mediaFragment = GalleryMediaFragment.newInstance();
    private GalleryAlbumsFragment albumFragment = GalleryAlbumsFragment.newInstance();

    public static HomeGalleryFragment newInstance() {
        return new HomeGalleryFragment();
    }

    @Override
    public void goBack() {

        // On page 0 nothing happens; from page 1 it returns to the album grid.
        if (viewPager.getCurrentItem() > 0)
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_home_gallery, container, false);
        ButterKnife.bind(this, view);
        myCityActivity = (MyCityActivity) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            if (restored instanceof GalleryMediaFragment) mediaFragment = (GalleryMediaFragment) restored;
            if (restored instanceof GalleryAlbumsFragment) albumFragment = (GalleryAlbumsFragment) restored;
        }

        // Order matters: index 0 is the albums and index 1 the media, and both goBack and
        // onAlbumSelectedListener rely on it.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), new Fragment[]{albumFragment, mediaFragment}, null));

        // setBarTint ignores 0, so the media page keeps its layout colours; the back button is
        // shown because this pager has a page to return to.
        mediaFragment.setBarTint(0);
        mediaFragment.enableBackButton();
    }

    @Override
    public void onAlbumSelectedListener(Info album) {
        // The title is set and the request started before the pager moves, so page 1 already shows
        // the album name as it scrolls in.
        mediaFragment.vedi(album);
        viewPager.setCurrentItem(1, true);
    }
}
