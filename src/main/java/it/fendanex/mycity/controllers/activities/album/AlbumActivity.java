/*
 * Album screen built on a two-page pager: page 0 lists the albums and page 1 shows the chosen
 * album's media. Selecting an album on page 0 loads it into the media fragment and slides to page
 * 1. Both the toolbar back button and goBack step back one page before closing the screen. The
 * fragment fields must be settled before onCreate hands them to the adapter.
 */
package it.fendanex.mycity.controllers.activities.album;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.controllers.fragments.GalleryAlbumsFragment;
import it.fendanex.mycity.controllers.fragments.GalleryMediaFragment;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.view.viewpagers.FragmentViewPagerAdapter;

public class AlbumActivity extends MyCityActivity implements GalleryMediaFragment.goBackListener, GalleryAlbumsFragment.OnAlbumSelectedListener {

    /**
     * Assigned by ButterKnife.bind in onCreate, and null before that call.
     */
    @BindView(R.id.toolbar_simple)
    protected Toolbar customToolbar;

    @BindView(R.id.activity_album_appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.activity_album_coordinatorlayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.activity_album_viewpager)
    ViewPager viewPager;

    // Reference ai due fragments
    private GalleryMediaFragment mediaFragment = GalleryMediaFragment.newInstance();
    /**
     * Created once at field init, so the adapter and onAlbumSelectedListener work on the same
     * instances. After a recreation the pager reuses the restored pages, and onCreate points these
     * fields at those.
     */
    private GalleryAlbumsFragment albumFragment = GalleryAlbumsFragment.newInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);

        // When the MODULE extra is present, its app_name titles the toolbar. Otherwise a fixed
        // string resource is used.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODULE")) {
            Info module = (Info) getIntent().getExtras().getSerializable("MODULE");
            initBackToolbar(customToolbar, module.app_name);
        } else {
            super.initBackToolbar(customToolbar, getString(R.string.module_album_name));
        }
        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        // This loop must run before the adapter is built, or the pager would receive the new,
        // unattached instances instead of the restored ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof GalleryMediaFragment) mediaFragment = (GalleryMediaFragment) restored;
            if (restored instanceof GalleryAlbumsFragment) albumFragment = (GalleryAlbumsFragment) restored;
        }
        // Impostazione fragment nel viewpager
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), new Fragment[]{albumFragment, mediaFragment}, null));
        super.setBackButtonListener(customToolbar, v -> goBack());

        // These run after the loop above, so they reach the media fragment the pager actually
        // holds.
        mediaFragment.disableBackButton();
        mediaFragment.setBarTint(myCityApplication.PRIMARY_COLOR);
    }

    @Override
    public void goBack() {
        // From page 1 this returns to the album list. From page 0 it closes the activity.
        if (viewPager.getCurrentItem() > 0)
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        else this.finish();
    }

    @Override
    public void onAlbumSelectedListener(Info album) {
        mediaFragment.vedi(album);
        // Index 1 is mediaFragment, following the array order given to the adapter.
        viewPager.setCurrentItem(1, true);
    }

}
