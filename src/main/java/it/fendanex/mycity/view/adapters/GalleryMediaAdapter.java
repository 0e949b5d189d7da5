/*
 * Shows a list of media as tiles. Items whose mime_type starts with image get a Picasso thumbnail
 * and report taps together with their position. By default tiles keep the size set in the item
 * layout. Calling initRegularLayout switches every image tile to a fixed width, height and margins
 * and rebinds all items. The list comes from the constructor or later from setItems, and each
 * change redraws the whole list.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Media;

import java.util.ArrayList;
import java.util.List;

public class GalleryMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These ids are returned by getItemViewType and switched on in onCreateViewHolder, so they
     * must stay distinct.
     */
    private final int TYPE_IMAGE = 1;
    private final int TYPE_VIDEO = 2;

    /**
     * The values GRID_TYPE can take: it starts as STAGGERED, and initRegularLayout sets REGULAR.
     */
    public static final int GRID_TYPE_STAGGERED = 1;
    public static final int GRID_TYPE_REGULAR = 2;

    private List<Media> mediaList = new ArrayList<>();
    private MyCityActivity myCityActivity;
    private OnMediaImageSelectedListener onMediaImageSelectedListener;
    private OnMediaVideoSelectedListener onMediaVideoSelectedListener;
    /**
     * These stay zero until initRegularLayout sets them. Image tiles take baseWidth > 0 as the
     * sign that a fixed size applies.
     */
    private int baseWidth;
    private int baseHeight;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int marginLeft;

    private int GRID_TYPE = GRID_TYPE_STAGGERED;

    public GalleryMediaAdapter(List<Media> mediaList, MyCityActivity myCityActivity, OnMediaImageSelectedListener onMediaImageSelectedListener, OnMediaVideoSelectedListener onMediaVideoSelectedListener) {
        this.mediaList = mediaList;
        this.myCityActivity = myCityActivity;
        this.onMediaImageSelectedListener = onMediaImageSelectedListener;
        this.onMediaVideoSelectedListener = onMediaVideoSelectedListener;
    }

    /**
     * mediaList keeps the empty list from its declaration, so the adapter shows no items until
     * setItems is called.
     */
    public GalleryMediaAdapter(MyCityActivity myCityActivity, OnMediaImageSelectedListener onMediaImageSelectedListener, OnMediaVideoSelectedListener onMediaVideoSelectedListener) {
        this.myCityActivity = myCityActivity;
        this.onMediaImageSelectedListener = onMediaImageSelectedListener;
        this.onMediaVideoSelectedListener = onMediaVideoSelectedListener;
    }

    /**
     * Sizes and margins are pixel values, passed straight to MarginLayoutParams and to Picasso's
     * resize. notifyDataSetChanged rebinds every item so the new size shows at once. A baseWidth
     * of zero or less leaves tiles at their layout size.
     */
    public void initRegularLayout(int baseWidth, int baseHeight, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginBottom = marginBottom;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.GRID_TYPE = GRID_TYPE_REGULAR;
        this.baseHeight = baseHeight;
        this.baseWidth = baseWidth;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every item.
     */
    public void setItems(List<Media> items) {
        this.mediaList = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types inflate item_media_image. getItemViewType only returns TYPE_IMAGE or
        // TYPE_VIDEO, so the default branch is not reached.
        switch (viewType) {
            case TYPE_IMAGE: {
                View v = LayoutInflater.from(myCityActivity).inflate(R.layout.item_media_image, parent, false);
                return new MediaImageVH(v);
            }
            case TYPE_VIDEO: {
                View v = LayoutInflater.from(myCityActivity).inflate(R.layout.item_media_image, parent, false);
                return new MediaVideoVH(v);
            }
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class decides which buildLayout runs; only image tiles receive the
        // position.
        if (holder instanceof MediaImageVH) {
            ((MediaImageVH) holder).buildLayout(mediaList.get(position), position);
        }

        if (holder instanceof MediaVideoVH) {
            ((MediaVideoVH) holder).buildLayout(mediaList.get(position));
        }

    }

    /**
     * The type comes from the mime_type prefix: "image" gives TYPE_IMAGE, and "video" or anything
     * else gives TYPE_VIDEO, whose holder shows an empty tile. A null mime_type throws
     * NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
            if (mediaList.get(position).mime_type.startsWith("image")) {
                return TYPE_IMAGE;
            } else if (mediaList.get(position).mime_type.startsWith("video")) {
                return TYPE_VIDEO;
            }
            return TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    class MediaImageVH extends RecyclerView.ViewHolder {

        private View view;
        private AppCompatImageView thumb;

        public MediaImageVH(View itemView) {
            super(itemView);
            this.view = itemView;
            thumb = itemView.findViewById(R.id.item_media_image_imageview);

        }

        public void buildLayout(Media media, int position) {
            if (baseWidth > 0) {
                // Once initRegularLayout has run, each bind replaces the item's params with new
                // ones built from the stored size and margins. Until then, the params from the
                // inflated layout stay in place.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(baseWidth, baseHeight);
                params.rightMargin = marginRight;
                params.leftMargin = marginLeft;
                params.bottomMargin = marginBottom;
                params.topMargin = marginTop;

                view.setLayoutParams(params);
            }

            // The listener gets the position captured at bind time. It is set again on every bind,
            // so a reused holder reports its current item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaImageSelectedListener.onMediaImageSelected(media, position);
                }
            });
            // Picasso cannot resize to 0x0, so before initRegularLayout the image keeps its size.
            if (baseWidth > 0)
                Picasso.get().load(media.url)
                        .resize(baseWidth, baseHeight)
                        .centerCrop()
                        .into(thumb);
            else
                Picasso.get().load(media.url).into(thumb);

        }
    }


    class MediaVideoVH extends RecyclerView.ViewHolder {
        private View view;
        private ImageView thumb;

        public MediaVideoVH(View itemView) {
            super(itemView);
            this.view = itemView;
        }

        public void buildLayout(Media media) {

        }
    }

    public interface OnMediaImageSelectedListener {
        public void onMediaImageSelected(Media media, int position);
    }

    public interface OnMediaVideoSelectedListener {
        public void onMediaVideoSelected(Media media, int position);
    }
}
