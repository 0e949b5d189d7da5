/*
 * Shows the city's photo albums in a two-column grid and reports the tapped album upward.
 * onCreateView binds the views and keeps the host activity. onViewCreated sets the grid layout and
 * starts the album request, and the callback installs a GalleryAlbumAdapter that calls back into
 * onAlbumSelected. The selection goes to the parent fragment when it implements
 * OnAlbumSelectedListener, and otherwise to the host activity.
 */
package it.fendanex.mycity.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.adapters.GalleryAlbumAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryAlbumsFragment extends Fragment implements GalleryAlbumAdapter.OnAlbumSelectedListener {

    @BindView(R.id.fragment_home_gallery_albums_recyclerview)
    RecyclerView recyclerView;

    /**
     * Set in onCreateView; the request in onViewCreated and the callback both use it as the
     * context and as the source of the API and the city.
     */
    private MyCityActivity myCityActivity;

    /**
     * Albums from the last accepted response; the adapter reads from this same list.
     */
    private List<Info> albums;

    public static GalleryAlbumsFragment newInstance() {
        return new GalleryAlbumsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_home_gallery_albums, container, false);
        ButterKnife.bind(this, view);
        // The cast needs the host to be a MyCityActivity; any other host throws ClassCastException
        // here.
        myCityActivity = (MyCityActivity) getActivity();
        return view;
    }

    private Callback<APIResponse<List<Info>>> callbackAlbums = new Callback<APIResponse<List<Info>>>() {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
            // Nothing changes on a rejected response, so the grid keeps whatever adapter it had
            // before, or none.
            if (APIUtils.checkAPIResponse(myCityActivity, call, this, response)) {
                albums = response.body().getData();
                Utils.dpToPx(myCityActivity, 8);
                recyclerView.setAdapter(new GalleryAlbumAdapter(albums, myCityActivity, GalleryAlbumsFragment.this));
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {

        }
    };

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is set before the request starts, so the adapter from the callback
        // always lands in a grid of two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(myCityActivity, 2, RecyclerView.VERTICAL, false));
        myCityActivity.myCityApplication.api.albums(myCityActivity.myCityApplication.city.id).enqueue(callbackAlbums);
    }

    @Override
    public void onAlbumSelected(Info album) {
        // A parent fragment that implements the interface takes priority; otherwise the host
        // activity is cast, which throws ClassCastException if it does not implement it.
        if (getParentFragment() instanceof OnAlbumSelectedListener)
            ((OnAlbumSelectedListener) getParentFragment()).onAlbumSelectedListener(album);
        else
            ((OnAlbumSelectedListener) myCityActivity).onAlbumSelectedListener(album);
    }

    /**
     * Implemented by whatever hosts this fragment, HomeGalleryFragment among them, to react to an
     * album tap.
     */
    public interface OnAlbumSelectedListener {
        void onAlbumSelectedListener(Info album);
    }
}
