/*
 * Fills an adapter-backed list view with square images of Media items, each loaded by Picasso.
 * setData supplies the list and triggers a redraw. getView inflates or reuses an item view,
 * stretches its ImageView to fill the view with a 1 dp margin, and loads that position's image
 * resized and centre-cropped.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.util.Utils;

import java.util.List;

public class MosaicAdapter extends ArrayAdapter<Object> {

    private Context context;
    private List<Media> medias;
    /**
     * Target size for Picasso's resize. Both values equal half of the first getScreenSizePx value;
     * for example, 1080 gives 540 by 540.
     */
    private int imageWidth, imageHeight;

    private OnMediaImageSelectedListener listener;

    public interface OnMediaImageSelectedListener {
        void onMediaImageSelected(Media image, int position);
    }

    public MosaicAdapter(MyCityActivity context, OnMediaImageSelectedListener listener) {
        super(context, R.layout.item_media_image);
        this.context = context;
        this.imageWidth = Utils.getScreenSizePx(context)[0] / 2;
        this.imageHeight = this.imageWidth;
        this.listener = listener;
    }

    public void setData(List<Media> medias) {
        this.medias = medias;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is passed in. A passed-in view is reused and gets this
        // position's image.
        if(position < medias.size()) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(convertView == null)
                convertView = inflater.inflate(R.layout.item_media_image, parent, false);
            ImageView imageView = convertView.findViewById(R.id.item_media_image_imageview);
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            int marginSize = Utils.dpToPx(context, 1);
            ((ViewGroup.MarginLayoutParams)imageView.getLayoutParams()).setMargins(marginSize, marginSize, marginSize, marginSize);
            // centerCrop after resize scales the image to cover imageWidth by imageHeight and
            // trims the overflow, so every tile gets a square bitmap whatever the source's aspect
            // ratio.
            Picasso.get().load(medias.get(position).url).resize(imageWidth, imageHeight).centerCrop().into(imageView);
        }
        return convertView;
    }
}
