/*
 * Feeds a RecyclerView with one row per ad, showing the publisher, title, summary and how long ago
 * the ad was published. onCreateViewHolder inflates the row layout and wraps it in a holder whose
 * fields ButterKnife fills. onBindViewHolder hands the item at that position to buildLayout.
 * Tapping a row passes its ad to the listener given at construction.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AssociationAdsVH> {

    private List<Info> ads;
    private MyCityActivity myCityActivity;
    private OnAdsSelectedListener listener;

    public interface OnAdsSelectedListener {
        void onAdsSelectedListener(Info ad);
    }

    public AdsAdapter(List<Info> ads, MyCityActivity myCityActivity, OnAdsSelectedListener listener){
        // A null list is replaced by an empty one, so getItemCount returns 0 rather than failing.
        this.ads = ads == null ? new ArrayList<>() : ads;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AssociationAdsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_ads, parent, false);
        return new AssociationAdsVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AssociationAdsVH holder, int position) {
        holder.buildLayout(ads.get(position));
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }


    class AssociationAdsVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_ads_title)
        TextView title;

        @BindView(R.id.item_ads_publish_date)
        TextView publishDate;

        @BindView(R.id.item_ads_abstract)
        TextView abstractText;

        @BindView(R.id.item_ads_publisher_name)
        TextView publisherName;

        private View view;


        public AssociationAdsVH(View itemView) {
            super(itemView);
            this.view = itemView;
            // Fills the @BindView fields below from itemView through the matching binding class;
            // any missing id throws here, at creation time.
            ButterKnife.bind(this, itemView);
        }

        public void buildLayout(Info info){

            publisherName.setText(info.author.title);
            title.setText(info.title);
            abstractText.setText(info.abstract_text);

            // The listener is set again on every bind, so a recycled row reports the ad it now
            // shows rather than an earlier one.
            view.setOnClickListener(view -> listener.onAdsSelectedListener(info));

            /*
            * calcolo giornidi differenza tra publishdate e oggi
            * */
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // If publish_date is null or not in yyyy-MM-dd HH:mm:ss form, the exception is
            // printed and the date text is emptied, so a recycled row drops the previous value.
            try {
                // Formatting the current time and parsing it back drops the milliseconds. Both
                // dates then have whole-second precision and are read in the same default time
                // zone.
                Date today = dateFormat.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                Date publishDate = dateFormat.parse(info.publish_date);
                long diff = today.getTime() - publishDate.getTime();
                // TimeUnit conversion truncates toward zero: a 30-hour gap gives 1 day, and a
                // 23-hour gap gives 0.
                int days = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                // When the gap is under a day, the age is shown in hours instead: a gap of 5 h 40
                // min gives 5.
                if(days == 0){
                    int hours = (int) TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                    this.publishDate.setText(hours + " ore fa");
                }else{
                    this.publishDate.setText(days + " giorni fa");
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.publishDate.setText("");
            }
        }
    }
}
