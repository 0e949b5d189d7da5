/*
 * Pages a list of Info highlights for a ViewPager, one page per entry. Each page shows the title
 * and a 96x96 pixel image thumbnail, and a tap opens the detail screen that ModulesManager picks
 * for the entry's type. The adapter uses the page's root view as the page key.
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

import java.util.ArrayList;
import java.util.List;

public class HightlightsViewPagerAdapter extends PagerAdapter {
    AppCompatActivity appCompatActivity;
    /**
     * The constructor replaces this empty list with the caller's reference, which getCount and
     * every page read directly.
     */
    List<Info> hightlights = new ArrayList<>();

    public HightlightsViewPagerAdapter(AppCompatActivity appCompatActivity, List<Info> hightlights) {
        this.appCompatActivity = appCompatActivity;
        this.hightlights = hightlights;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated unattached, added once below, and returned so that the identity
        // check in isViewFromObject matches it.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(appCompatActivity).inflate(R.layout.item_hightlight, container, false);

        container.addView(layout);

        TextView text_item = layout.findViewById(R.id.item_hightlight_text);
        text_item.setText(hightlights.get(position).title);

        ImageView icon = layout.findViewById(R.id.item_hightlight_image);

        // The image is fixed at 96x96 pixels whatever the screen density, and centerCrop fills the
        // square. The placeholder covers both loading and a failed load.
        Picasso.get().load(hightlights.get(position).image_url).resize(96,96).centerCrop().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(icon);

        layout.setOnClickListener(v -> {
            // The lambda captures position and reads the list when tapped, so it opens the entry
            // at that index at that moment.
            Intent intent = ModulesManager.getIntentDetailFromInfoType(appCompatActivity, hightlights.get(position).type);
            intent.putExtra("INFO", hightlights.get(position));
            appCompatActivity.startActivity(intent);
        });

        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the root view that instantiateItem returned for this page.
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
