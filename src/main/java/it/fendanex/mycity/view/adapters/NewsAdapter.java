/*
 * Shows a list of Info news items as cards in a RecyclerView. Each card has a title, an abstract,
 * an author and date line, an optional 16:9 thumbnail, and like and share counters with their
 * buttons. onCreateViewHolder inflates item_news, and onBindViewHolder hands the item at each
 * position to InfoVH.buildLayout, which fills every view and attaches the click handlers. A tap on
 * the card goes to the OnNewsSelectedListener, while like and share taps go through
 * SharableManager. The callbacks of those taps change the same Info object the list holds, so the
 * counts stay right when the row is bound again.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.SharableManager;
import it.fendanex.mycity.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.InfoVH> {

    /**
     * Read by position on each bind and never copied, so changes to the list show only after the
     * caller notifies the adapter.
     */
    private List<Info>                  InfoList;
    private OnNewsSelectedListener      listener;
    /**
     * Serves as the inflater context, the source of screen size and primary colour, and the host
     * for share and like calls.
     */
    MyCityActivity myCityActivity;

    public NewsAdapter(List<Info> InfoList, MyCityActivity myCityActivity, OnNewsSelectedListener listener) {
        this.InfoList = InfoList;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InfoVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View cellView = LayoutInflater.from(myCityActivity).inflate(R.layout.item_news, parent, false);
        return new InfoVH(cellView);
    }

    @Override
    public void onBindViewHolder(@NonNull final InfoVH newsVH, int position) {

        // Build details About Container Layout
        newsVH.buildLayout(InfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return InfoList.size();
    }

    /**
     * An inner class, not static, so holders can reach the adapter's activity and listener.
     */
    class InfoVH extends RecyclerView.ViewHolder {

        @BindView(R.id.item_news_image)
        ImageView image;
        @BindView(R.id.item_news_title) TextView title;
        @BindView(R.id.item_news_abstract) TextView text;
        @BindView(R.id.item_news_publish_date) TextView date;

        @BindView(R.id.item_share_like_counter)      TextView likeCounter;
        @BindView(R.id.item_share_share_counter)      TextView shareCounter;
        @BindView(R.id.item_share_like_cta_label)          TextView likeCtaLabel;
        @BindView(R.id.item_share_share_cta_label)          TextView shareCtaLabel;
        @BindView(R.id.item_share_like_cta_icon)     ImageView likeCtaIcon;
        @BindView(R.id.item_share_share_cta_icon)     ImageView shareCtaIcon;
        @BindView(R.id.item_share_like_cta_layout)  View likeCtaLayout;
        @BindView(R.id.item_share_share_cta_layout)  View shareCtaLayout;

        private View view;

        public InfoVH(View containerView) {
            super(containerView);
            view = containerView;
            ButterKnife.bind(this, containerView);

        }

        /**
         * Runs on every bind of a possibly recycled holder, so each view, visibility and listener
         * is set again for the given item rather than left from the item shown before.
         */
        public void buildLayout(final Info info) {

            // For example, a 1080 px wide screen gives 1080 / 16 = 67, then 67 * 9 = 603 px of
            // height. Dividing first rounds the height down to a multiple of 9.
            int screenWidth = Utils.getScreenSizePx(myCityActivity)[0];
            int imageHeight = ((screenWidth / 16) * 9);
            // The image's params are edited in place: full screen width and the 16:9 height
            // computed above.
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.width = screenWidth;

            // CLICK LISTENERS
            view.setOnClickListener(v -> listener.onNewsSelected(info));

            // TITLE
            title.setText(info.title);

            // ABSTRACT
            text.setText(info.abstract_text);

            // PUBLISH DATE
            try {
                // The input must match "yyyy-MM-dd HH:mm:ss". Any parse failure, including a null
                // publish_date, is logged, and the date text is emptied on this bind.
                Date parsedPublishDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                        .parse(info.publish_date);
                // With an author the line reads the author title, a dash, then the weekday, day,
                // month and year. Without an author it shows only the formatted date.
                String displayPublishDate;
                if (info.author != null)
                    displayPublishDate = info.author.title + " - "
                            + (new SimpleDateFormat("E, dd MMM yyyy"))
                            .format(parsedPublishDate);
                else
                    displayPublishDate = (new SimpleDateFormat("E, dd MMM yyyy"))
                            .format(parsedPublishDate);
                date.setText(displayPublishDate);
            }
            catch (Exception e) {
                e.printStackTrace();
                // Emptying the text keeps a recycled row from showing the date of the item it held
                // before.
                date.setText("");
            }
            // Set outside the try, so the colour applies even when parsing fails.
            date.setTextColor(myCityActivity.myCityApplication.PRIMARY_COLOR);

            // IMAGE
            if (info.image_thumb_url == null || info.image_thumb_url.isEmpty())
                image.setVisibility(View.GONE);
            else {
                // Visibility is set in both branches because the holder may come from a row whose
                // image was hidden.
                image.setVisibility(View.VISIBLE);
                // Picasso loads the thumbnail at the same size computed for the layout and
                // center-crops it to fill that box.
                Picasso.get()
                        .load(info.image_thumb_url)
                        .resize(screenWidth, imageHeight)
                        .centerCrop()
                        .into(image);
            }

            likeCounter.setText("" + info.likes);
            shareCounter.setText("" + info.shares);
            // Both buttons are drawn from the Info's current like and share state, which the
            // callbacks below update.
            SharableManager.drawLike(likeCtaLayout, info, myCityActivity);
            SharableManager.drawShare(shareCtaLayout, info, myCityActivity);

            // SharableManager.share runs the share flow. Only the callback that receives the
            // shared Info changes this row.
            shareCtaLayout.setOnClickListener(v ->
                    SharableManager.share(myCityActivity, info,
                    new SharableManager.OnShareCallbackListener() {
                        @Override
                        public void onShareCallbackListener(Info sharedInfo) {
                            // The Info is changed in place, so the new count and shared flag
                            // survive recycling, and the button is redrawn at once.
                            info.shares += 1;
                            shareCounter.setText("" + info.shares);
                            info.shared = true;
                            SharableManager.drawShare(shareCtaLayout, info, myCityActivity);
                        }

                        // The callback without an argument leaves the row as it is.
                        @Override
                        public void onShareCallbackListener() {}
                    }));

            // The like counter and button are redrawn from info right after toggleLikeAPI returns,
            // before any server answer arrives.
            likeCtaLayout.setOnClickListener(v -> {
                SharableManager.toggleLikeAPI(likeCtaLayout, info, myCityActivity,
                        new Callback<APIResponse<Info>>() {
                            @Override
                            public void onResponse(Call<APIResponse<Info>> call,
                                                   Response<APIResponse<Info>> response) {
                                // Responses go through APIUtils.checkAPIResponse. A failure in
                                // onFailure takes the like back and tells the user.
                                APIUtils.checkAPIResponse(myCityActivity, call, this, response);
                            }
                            @Override
                            public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                                // The counter is refreshed after takeBackLike so it shows the
                                // count that call leaves on the Info.
                                SharableManager.takeBackLike(likeCtaLayout, info, myCityActivity);
                                likeCounter.setText("" + info.likes);
                            }
                        });
                likeCounter.setText("" + info.likes);
                SharableManager.drawLike(likeCtaLayout, info, myCityActivity);

            });
        }
    }


    /**
     * Receives the Info of the card the user tapped.
     */
    public interface OnNewsSelectedListener {
        void onNewsSelected(Info info);
    }
}
