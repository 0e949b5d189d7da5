/*
 * Builds one ImageView per media item on demand and has Picasso load that item's URL into it. The
 * pager calls instantiateItem as a page comes near and destroyItem as it leaves. The view itself
 * is the key returned for each page, and isViewFromObject compares that key by identity.
 */
package it.fendanex.mycity.view.viewpagers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Media;

import java.util.List;

/**
 * Full-screen image pages, one per media, each fitted inside the screen on black.
 */
public class GalleryViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Media> medias;

    public GalleryViewPagerAdapter(Context context, List<Media> medias) {
        this.context = context;
        this.medias = medias;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is made for every instantiation, so nothing is reused between pages.
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A failed load shows the same placeholder drawable as a pending one, so a broken URL
        // still leaves a picture on the page.
        Picasso.get().load(medias.get(position).url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView that instantiateItem returned, so this removes exactly the
        // view added there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem hands back the view itself, not a separate key.
        return view == object;
    }
}
