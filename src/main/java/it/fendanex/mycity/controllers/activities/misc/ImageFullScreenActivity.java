/*
 * Shows a swipeable full-screen gallery of the images passed in the launching intent, either as
 * Media objects under MEDIAS or as URIs under URIS, and opens it at the page given by INDEX. Both
 * paths end in a GalleryViewPagerAdapter over a Media list. If both extras are present, the URI
 * list is set last and replaces the first adapter.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.view.viewpagers.GalleryViewPagerAdapter;
import it.fendanex.mycity.view.views.HackyViewPager;

import java.util.ArrayList;

public class ImageFullScreenActivity extends MyCityActivity {

    private ArrayList<Uri> uriList;
    private ArrayList<Media> mediaList;
    private int index;
    @BindView(R.id.activity_image_fullscreen_hackviewpager)
    HackyViewPager hackyViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_fullscreen);
        ButterKnife.bind(this);

        int pagesCount = 0;
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MEDIAS")) {
            mediaList = (ArrayList<Media>) getIntent().getExtras().getSerializable("MEDIAS");
            // The offscreen limit is the item count minus one; with 5 images the limit is 4, so
            // every page stays loaded whichever page is shown.
            pagesCount = mediaList.size()-1;
            hackyViewPager.setAdapter(new GalleryViewPagerAdapter(this, mediaList));
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("URIS")) {
            uriList = (ArrayList<Uri>) getIntent().getExtras().getSerializable("URIS");
            pagesCount = uriList.size()-1;
            // Each URI is shown as a media with that address.
            mediaList = new ArrayList<>();
            for (Uri uri : uriList) {
                Media media = new Media();
                media.url = uri.toString();
                mediaList.add(media);
            }
            hackyViewPager.setAdapter(new GalleryViewPagerAdapter(this, mediaList));
        }

        hackyViewPager.setOffscreenPageLimit(pagesCount);

        // Without INDEX, the pager stays on its first page.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INDEX")) {
            index = getIntent().getExtras().getInt("INDEX");
            hackyViewPager.setCurrentItem(index);
        }
    }
}
