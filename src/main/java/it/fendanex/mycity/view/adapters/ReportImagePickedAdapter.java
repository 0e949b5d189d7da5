/*
 * Shows a list whose first cell is a fixed add tile and whose other cells are picked image URIs,
 * newest first. getItemViewType maps position 0 to the add tile, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder shifts the position by one to index imagesPath. Tapping
 * the add tile calls PickImageListener.pickImage, and the caller feeds the chosen Uri back through
 * addImage. Tapping an image hands its Uri and ImageView to OnImagePickedSelectedListener.
 * removeImage takes an adapter position, not a list index.
 */
package it.fendanex.mycity.view.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportImagePickedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 maps to TYPE_NEW_MEDIA and every other position to TYPE_MEDIA_IMAGE.
     */
    private final int TYPE_NEW_MEDIA = 1;
    private final int TYPE_MEDIA_IMAGE = 2;

    private OnImagePickedSelectedListener listener;
    private PickImageListener pickListener;
    private MyCityActivity myCityActivity;
    /**
     * Holds only picked images; the add tile is not stored here, which is why positions and
     * indexes differ by one.
     */
    private List<Uri> imagesPath = new ArrayList<>();

    public ReportImagePickedAdapter(MyCityActivity myCityActivity, OnImagePickedSelectedListener listener, PickImageListener pickListener) {
        this.myCityActivity = myCityActivity;
        this.listener = listener;
        this.pickListener = pickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_NEW_MEDIA){
            View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_media_new, parent, false);
            return new NewMediaVH(view);
        }else if(viewType == TYPE_MEDIA_IMAGE){
            View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_media_image, parent, false);
            return new MediaVH(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NewMediaVH ){
            ((NewMediaVH) holder).buildLayout();
        }else if(holder instanceof MediaVH){
            ((MediaVH) holder).buildLayout(imagesPath.get(position - 1));
        }
    }

    public void addImage(Uri path){
        // Inserting at index 0 puts the newest image right after the add tile, and the full
        // refresh rebinds every cell so the shifted positions show the right images.
        imagesPath.add(0, path);
        this.notifyDataSetChanged();
    }

    public void removeImage(int index){
        // index is an adapter position, so index 1 removes imagesPath element 0; a position past
        // the last image skips removal but still refreshes.
        if((index - 1) < imagesPath.size()){
            imagesPath.remove(index - 1);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra cell is the add tile, so an empty list still shows one item.
        return imagesPath.size() + 1;
    }

    public List<Uri> getImages() {
        // Returns the adapter's own list, not a copy, so the caller sees later additions and
        // removals.
        return imagesPath;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_NEW_MEDIA : TYPE_MEDIA_IMAGE;
    }

    class NewMediaVH extends RecyclerView.ViewHolder {
        private View view;

        public NewMediaVH(View view) {
            super(view);
            this.view = view;
        }

        public void buildLayout() {
            // The tile carries no data, so binding only sets its click listener.
            view.setOnClickListener(v -> pickListener.pickImage());
        }
    }

    class MediaVH extends RecyclerView.ViewHolder {
        private View view;
        @BindView(R.id.item_media_image_imageview) ImageView image;

        public MediaVH(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Uri path) {
            // Both sides are resized to 100 dp in pixels and center-cropped, so each thumbnail is
            // the same square whatever the source aspect ratio.
            int px = Utils.dpToPx(myCityActivity, 100);
            Picasso.get().load(path)
                    .resize(px, px)
                    .centerCrop()
                    .into(image);
            // The listener receives the ImageView along with the Uri it was loaded from.
            view.setOnClickListener(v -> listener.onImagePickedSelected(path, image));
        }
    }

    public interface OnImagePickedSelectedListener {
        public void onImagePickedSelected(Uri path, ImageView image);
    }

    public interface PickImageListener {
        public void pickImage();
    }
}
