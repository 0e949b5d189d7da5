/*
 * Walks through the app's album screens from two entry points and checks the photo mosaic and the
 * full-screen viewer it opens. tapTile clicks a tile, waits, and reads the MEDIAS list handed to
 * the viewer in its intent, while viewer() gives the viewer's pager so the page shown can be
 * checked. City 1 reaches albums through the modules grid, and city 2 through the classic home's
 * gallery tab and the side menu.
 */
package it.fendanex.mycity.controllers.activities.album;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;


import it.fendanex.mycity.AppHost;
import it.fendanex.mycity.MyCityTestRunner;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.HomeActivity;
import it.fendanex.mycity.controllers.activities.misc.ImageFullScreenActivity;
import it.fendanex.mycity.model.Media;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/**
 * J32: an album's photos in the mosaic, and one of them full screen, from the albums module and
 * from the classic home's gallery tab.
 */
@RunWith(MyCityTestRunner.class)
public class AlbumsTest {

    private static AppHost launch(int city) {
        return AppHost.launchAs("mario.rossi@example.com", city);
    }

    /** Taps the mosaic's tile at that position; the viewer it opens shows the photo names in order. */
    private static List<String> tapTile(AppHost host, int position) {
        // host.top() with no class takes whatever screen is on top, so the helper serves both the
        // album screen and the gallery tab.
        ViewGroup mosaic = host.top().findViewById(R.id.fragment_home_gallery_medias_recyclerview);
        mosaic.getChildAt(position).performClick();
        host.settle();
        @SuppressWarnings("unchecked")
        List<Media> medias = (List<Media>) host.top(ImageFullScreenActivity.class).getIntent().getSerializableExtra("MEDIAS");
        return medias.stream().map(m -> m.name).collect(Collectors.toList());
    }

    private static ViewPager viewer(AppHost host) {
        return host.top(ImageFullScreenActivity.class).findViewById(R.id.activity_image_fullscreen_hackviewpager);
    }

    @Test
    public void aPhotoOfAnAlbumOpensFullScreenAtItsPlace() {
        AppHost host = launch(1);
        host.tap("Moduli");
        host.tap("ALBUM");
        host.tap("Festa di primavera");
        ViewGroup mosaic = host.top(AlbumActivity.class).findViewById(R.id.fragment_home_gallery_medias_recyclerview);
        assertEquals(7, mosaic.getChildCount());

        // Tile 5 opens the viewer with the whole album of 7, not just the tapped photo, and starts
        // it on page 5, the tapped one.
        List<String> names = tapTile(host, 5);
        assertEquals("La sfilata dei carri", names.get(0));
        assertEquals("Fuochi d'artificio", names.get(5));
        assertEquals(7, viewer(host).getAdapter().getCount());
        assertEquals(5, viewer(host).getCurrentItem());
    }

    @Test
    public void theClassicHomeGalleryTabShowsTheCityAlbums() {
        AppHost host = launch(2);
        host.tap("Gallery");
        host.tap("Sagra della castagna");
        List<String> names = tapTile(host, 2);
        assertEquals(6, names.size());
        assertEquals("Il coro", names.get(2));
        assertEquals(2, viewer(host).getCurrentItem());

        // Back closes the viewer and Indietro leaves the album, which puts the gallery pager back
        // on its first page.
        host.back();
        host.tap("Indietro");
        ViewPager pages = host.top(HomeActivity.class).findViewById(R.id.fragment_home_gallery_viewpager);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void anAlbumWithNoPhotosKeepsNoneOfThePreviousOne() {
        // Added before launch so the app loads an album of city 1 whose gallery is empty.
        StubServer.get().list("albums").add(JsonParser.parseString("{\"id\": 99, \"scenario_id\": 1, \"type\": \"albums\","
                + " \"title\": \"Album vuoto\", \"image_url\": \"media/primavera-1.png\", \"gallery\": []}"));
        AppHost host = launch(1);
        host.tap("Moduli");
        host.tap("ALBUM");
        host.tap("Festa di primavera");
        // The toolbar's first image view leads back to the album list, so the empty album is
        // opened right after a full one.
        AppHost.views(host.top().findViewById(R.id.toolbar_simple), AppCompatImageView.class).get(0).performClick();
        host.tap("Album vuoto");
        ViewGroup mosaic = host.top(AlbumActivity.class).findViewById(R.id.fragment_home_gallery_medias_recyclerview);
        // No tiles at all: none of the previous album's 7 photos are kept.
        assertEquals(0, mosaic.getChildCount());
    }

    @Test
    public void anAlbumStillOpensAfterTheScreenIsMadeAgain() {
        AppHost host = launch(2);
        host.tap("Gallery");
        // Recreating the screen, as a configuration change does, must leave the album list able to
        // open an album.
        host.recreate();
        host.tap("Sagra della castagna");
        assertEquals(6, tapTile(host, 0).size());
        host.back();

        // The same check through the side menu's album entry.
        host.tap("Apri menu");
        host.tap("Album");
        host.recreate();
        host.tap("Sagra della castagna");
        assertEquals(6, tapTile(host, 0).size());
    }
}
