/*
 * Pages a list of Info highlights for a ViewPager, one page per entry. Each page shows the title
 * and a 16:9 image scaled to the screen width, and a tap opens the detail screen that
 * ModulesManager picks for the entry's type. The adapter uses each page's root view as its key,
 * and getCount reads the list live.
 */
package it.fendanex.mycity.view.viewpagers;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HightlightsNewViewPagerAdapter extends PagerAdapter {
    AppCompatActivity appCompatActivity;
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * to that list are what getCount and the pages read.
     */
    List<Info> hightlights = new ArrayList<>();

    public HightlightsNewViewPagerAdapter(AppCompatActivity appCompatActivity, List<Info> hightlights) {
        this.appCompatActivity = appCompatActivity;
        this.hightlights = hightlights;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated without attaching so that it is added exactly once on the next
        // line; it is then returned as the key that isViewFromObject matches by identity.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(appCompatActivity).inflate(R.layout.item_highlights_home_new, container, false);

        container.addView(layout);

        TextView text_item = layout.findViewById(R.id.item_hightlight_text);
        text_item.setText(hightlights.get(position).title);

        ImageView icon = layout.findViewById(R.id.item_hightlight_image);

        // 16:9 image, screen width minus 96dp
        int[] size = Utils.getScreenSizePx(appCompatActivity);
        int width = size[0] - Utils.dpToPx(appCompatActivity, 96);
        // The division by 16 happens before the multiplication by 9. For example, 1080px minus
        // 96dp at density 3 (288px) gives a width of 792 and a height of 49*9 = 441, slightly
        // under the exact 445.5.
        int height = width / 16 * 9;

        icon.getLayoutParams().width = width;
        icon.getLayoutParams().height = height;

        // The image is resized to the same box the ImageView was given, and centerCrop fills that
        // box. The placeholder shows while the image loads and stays if the load fails.
        Picasso.get().load(hightlights.get(position).image_url).resize(width,height).centerCrop().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(icon);

        layout.setOnClickListener(v -> {
            // The list is indexed at tap time with the captured position, so the tap follows
            // whatever entry is at that index then.
            Intent intent = ModulesManager.getIntentDetailFromInfoType(appCompatActivity, hightlights.get(position).type);
            intent.putExtra("INFO", hightlights.get(position));
            appCompatActivity.startActivity(intent);
        });

        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the root view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return hightlights.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == (object);
    }
}
