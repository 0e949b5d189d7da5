/*
 * Shows the media of one album as a mosaic of big and small tiles, with an album title and a back
 * button. A host calls vedi with an album, which creates a fresh MosaicAdapter, sets the title and
 * requests the album's media. The callback then fills the mosaic, and a tapped tile opens the
 * whole list full screen at that position through the host activity. The back button clears the
 * mosaic and asks the parent fragment, or else the host activity, to go back. Visibility and tint
 * can be set before or after the views exist, since both are kept in fields and applied in
 * onViewCreated.
 */
package it.fendanex.mycity.controllers.fragments;

import static com.adhamenaya.androidmosaiclayout.views.BlockPattern.BLOCK_PATTERN.BIG;
import static com.adhamenaya.androidmosaiclayout.views.BlockPattern.BLOCK_PATTERN.SMALL;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adhamenaya.androidmosaiclayout.listeners.OnItemClickListener;
import com.adhamenaya.androidmosaiclayout.views.BlockPattern;
import com.adhamenaya.androidmosaiclayout.views.MosaicLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.view.adapters.GalleryMediaAdapter;
import it.fendanex.mycity.view.adapters.MosaicAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryMediaFragment extends Fragment implements MosaicAdapter.OnMediaImageSelectedListener, GalleryMediaAdapter.OnMediaVideoSelectedListener {

    @BindView(R.id.fragment_home_gallery_medias_recyclerview)
    MosaicLayout mosaicLayout;

    @BindView(R.id.fragment_home_gallery_medias_back_button)
    ImageView backButton;

    @BindView(R.id.fragment_home_gallery_medias_album_name)
    TextView albumName;

    /**
     * Replaced on each vedi call; the callback relies on it, which holds because the media request
     * is only ever started from vedi.
     */
    MosaicAdapter mosaicAdapter;

    private MyCityActivity myCityActivity;

    /**
     * Kept so that a visibility chosen before the views are bound can be applied in onViewCreated;
     * its default of 0 equals View.VISIBLE.
     */
    private int backButtonVisibility;

    /**
     * Zero means no tint: neither onViewCreated nor setBarTint applies a value of 0.
     */
    private int barTint;

    /**
     * Starts as an empty list in onCreateView and is replaced by each accepted response; tile
     * positions index into it.
     */
    private List<Media> gallery;

    public static GalleryMediaFragment newInstance() {
        return new GalleryMediaFragment();
    }

    /**
     * Two eight-tile layouts that mirror each other: one opens with two big tiles, the other with
     * two small ones.
     */
    BlockPattern.BLOCK_PATTERN[] bigFirstPattern = {BIG, BIG, SMALL, SMALL, BIG, BIG, SMALL, SMALL};
    BlockPattern.BLOCK_PATTERN[] smallFirstPattern = {SMALL, SMALL, BIG, BIG, SMALL, SMALL, BIG, BIG};

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_home_gallery_medias, container, false);
        ButterKnife.bind(this, view);
        myCityActivity = (MyCityActivity) getActivity();
        gallery = new ArrayList<>();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backButton.setOnClickListener(v -> {
            // Tiles are cleared only when some are shown, so the next album opens on an empty
            // mosaic.
            if (gallery != null && gallery.size() > 0)
                mosaicLayout.clear();

            // A parent fragment implementing goBackListener takes priority; otherwise the host
            // activity is cast and must implement it.
            if (getParentFragment() instanceof goBackListener)
                ((goBackListener) getParentFragment()).goBack();
            else
                ((goBackListener) myCityActivity).goBack();
        });

        // Applies whatever enableBackButton or disableBackButton stored before the view existed.
        backButton.setVisibility(backButtonVisibility);

        if (barTint != 0) {
            backButton.setColorFilter(barTint);
            albumName.setTextColor(barTint);
        }
    }

    Callback<APIResponse<List<Media>>> mediaCallback = new Callback<APIResponse<List<Media>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Media>>> call, Response<APIResponse<List<Media>>> response) {
            if (APIUtils.checkAPIResponse(myCityActivity, call, this, response)) {
                gallery = response.body().getData();
                // Patterns, click handling and the adapter are set only when there are items; null
                // or empty data clears the tiles of a previous album.
                if (gallery != null && gallery.size() > 0) {
                    mosaicLayout.addPattern(bigFirstPattern);
                    mosaicLayout.addPattern(smallFirstPattern);
                    mosaicLayout.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The position from the mosaic indexes the gallery list as it stands
                            // at click time.
                            GalleryMediaFragment.this.onMediaImageSelected(gallery.get(position), position);
                        }
                    });
                    mosaicLayout.chooseRandomPattern(false);
                    // Data goes into the adapter before the adapter is handed to the layout.
                    mosaicAdapter.setData(gallery);
                    mosaicLayout.setAdapter(mosaicAdapter);
                } else
                    mosaicLayout.clear();
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Media>>> call, Throwable t) {
        }
    };

    /**
     * Needs the bound title view and the host activity, so it must follow onCreateView. Each call
     * starts over with a new adapter and one request for this album's id within the current city.
     */
    public void vedi(Info album) {
        mosaicAdapter = new MosaicAdapter(myCityActivity, this);
        albumName.setText(album.title);
        myCityActivity.myCityApplication.api.albumsGallery(myCityActivity.myCityApplication.city.id, album.id).enqueue(mediaCallback);
    }


    @Override
    public void onMediaImageSelected(Media media, int position) {
        // Hands the host the album's whole list plus the tapped index, not just the single media
        // item.
        myCityActivity.startFullScreenImageMedia(gallery, position);
    }

    @Override
    public void onMediaVideoSelected(Media media, int position) {
    }


    /**
     * Records the state for onViewCreated and applies it at once if the view is already bound;
     * enableBackButton works the same way.
     */
    public void disableBackButton() {
        backButtonVisibility = View.GONE;
        if (backButton != null)
            backButton.setVisibility(backButtonVisibility);
    }

    /**
     * Views already bound get a non-zero colour here; otherwise onViewCreated applies it.
     */
    public void setBarTint(int barTint) {
        this.barTint = barTint;
        if (backButton != null & albumName != null & this.barTint != 0) {
            backButton.setColorFilter(barTint);
            albumName.setTextColor(barTint);
        }
    }

    public void enableBackButton() {
        backButtonVisibility = View.VISIBLE;
        if (backButton != null)
            backButton.setVisibility(backButtonVisibility);
    }

    /**
     * Implemented by a parent fragment or by the host activity to step back from this view.
     */
    public interface goBackListener {
        void goBack();
    }
}
