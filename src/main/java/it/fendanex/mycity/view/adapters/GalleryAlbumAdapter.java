/*
 * Shows albums as fixed-size tiles, each with a cropped cover image, its title and a gradient
 * shadow, and passes a tapped album to the listener given at construction. Tile size and the
 * shadow drawable are computed once in the constructor from the screen width. Each bind then
 * applies them, together with left and right margins chosen by whether the position is even or
 * odd.
 */
package it.fendanex.mycity.view.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.Utils;

import java.util.List;

public class GalleryAlbumAdapter extends RecyclerView.Adapter<GalleryAlbumAdapter.AlbumVH> {

    private List<Info> albumList;
    private MyCityActivity myCityActivity;
    private OnAlbumSelectedListener listener;

    /**
     * A single drawable is built once and set as the background of every tile's shadow view. It
     * fades from the color_shadow_start colour at the bottom to transparent at the top. That
     * string must hold a colour Color.parseColor accepts, or the constructor throws
     * IllegalArgumentException.
     */
    private GradientDrawable shadowDrawable;

    private int cellWidth;
    private int cellHeight;

    public GalleryAlbumAdapter(List<Info> albumList, MyCityActivity myCityActivity, OnAlbumSelectedListener listener) {
        this.albumList = albumList;
        this.myCityActivity = myCityActivity;
        this.listener = listener;

        shadowDrawable = new GradientDrawable();
        shadowDrawable.setColors(new int[]{
                Color.parseColor(myCityActivity.getString(R.string.color_shadow_start)),
                Color.TRANSPARENT
        });
        shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadowDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        shadowDrawable.setShape(GradientDrawable.RECTANGLE);

        // Half the screen width less 12dp, then a 3:4 height. For example, at 1080 px wide with
        // 12dp = 36 px: 540 - 36 = 504 wide, 504/3 = 168, times 4 = 672 high. With the 12dp of
        // side margins each tile gets in buildLayout, two tiles exactly fill the screen width.
        cellWidth = Utils.getScreenSizePx(myCityActivity)[0] / 2 - Utils.dpToPx(myCityActivity, 12);
        cellHeight = (cellWidth / 3) * 4;
    }

    @Override
    public AlbumVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(myCityActivity).inflate(R.layout.item_album, parent, false);
        return new AlbumVH(v);
    }

    @Override
    public void onBindViewHolder(AlbumVH holder, int position) {

        holder.buildLayout(albumList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    class AlbumVH extends RecyclerView.ViewHolder {

        private View view;
        private ImageView image;
        private TextView name;
        private View shadow;

        public AlbumVH(View itemView) {
            super(itemView);
            this.view = itemView;
            image = itemView.findViewById(R.id.item_album_image);
            name = itemView.findViewById(R.id.item_album_name);
            shadow = itemView.findViewById(R.id.item_album_shadow);
        }

        public void buildLayout(Info album, int position) {

            // The params are changed in place. Because they come from inflating with the
            // RecyclerView as parent, they are RecyclerView.LayoutParams, a MarginLayoutParams
            // subclass, so the casts below hold.
            view.getLayoutParams().width = cellWidth;
            view.getLayoutParams().height = cellHeight;

            int startMargin;
            int endMargin;
            // Even positions get 8dp left and 4dp right, odd ones 4dp left and 8dp right, so two
            // neighbouring tiles have 8dp on their outer sides and 4 + 4 = 8dp between them.
            if (position%2 == 0) {
                startMargin = Utils.dpToPx(myCityActivity, 8);
                endMargin = Utils.dpToPx(myCityActivity, 4);
            } else {
                startMargin = Utils.dpToPx(myCityActivity, 4);
                endMargin = Utils.dpToPx(myCityActivity, 8);
            }
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).leftMargin = startMargin;
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).rightMargin = endMargin;

            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            name.setText(album.title);
            // Picasso decodes at exactly the tile size and crops to fill it, so the image matches
            // the cell.
            Picasso.get().load(album.image_url)
                    .resize(cellWidth, cellHeight)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(image);

            shadow.setBackground(shadowDrawable);

            // The lambda captures the album bound now, so a reused tile reports its current album.
            view.setOnClickListener((v) -> listener.onAlbumSelected(album));
        }
    }

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(Info album);
    }
}
