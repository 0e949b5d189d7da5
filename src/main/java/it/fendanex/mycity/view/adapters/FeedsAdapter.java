/*
 * Shows feeds as a sectioned list, one section per FeedMonth: a header with the month name, then
 * one row per Feed of that month. The base class turns the section count and per-section item
 * counts into flat adapter positions and calls back with a section and relative position, which
 * index months and their feeds. Each row bind wires click handlers that open a detail screen,
 * share, or toggle a like. These handlers change the counters of the Feed's shareable object in
 * place and redraw parts of the row.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.model.Feed;
import it.fendanex.mycity.model.FeedMonth;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.SharableManager;
import it.fendanex.mycity.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedsAdapter extends SectionedRecyclerViewAdapter<SectionedViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy; a null
     * argument makes getSectionCount throw NullPointerException.
     */
    List<FeedMonth> months = new ArrayList<>();
    MyCityActivity myCityActivity;

    public FeedsAdapter(MyCityActivity myCityActivity, List<FeedMonth> months) {
        this.months = months;
        this.myCityActivity = myCityActivity;
    }

    @Override
    public int getSectionCount() {
        return months.size();
    }

    @Override
    public int getItemCount(int section) {
        // The number of rows in a section is the size of that month's feeds list, so a month with
        // no feeds contributes no rows.
        return months.get(section).feeds.size();
    }

    @Override
    public void onBindHeaderViewHolder(SectionedViewHolder holder, int section, boolean expanded) {
        HeaderViewHolder vh = (HeaderViewHolder) holder;
        vh.doLayout(months.get(section));
    }

    @Override
    public void onBindFooterViewHolder(SectionedViewHolder holder, int section) {
    }

    @Override
    public void onBindViewHolder(SectionedViewHolder holder, int section, int relativePosition, int absolutePosition) {
        FeedVH itemHolder = (FeedVH) holder;
        // relativePosition counts from zero within the section, so it indexes the month's feeds
        // list directly.
        itemHolder.doLayout(months.get(section).feeds.get(relativePosition));
    }

    @Override
    public SectionedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // VIEW_TYPE_HEADER comes from the base class; every other view type gets an item_feed row
        // in a FeedVH. The casts in the bind methods rely on this split and throw
        // ClassCastException if a header or row gets the other holder type.
        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_header, parent, false);
            return new HeaderViewHolder(v);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_feed, parent, false);
            return new FeedVH(view);
        }
    }

    public class HeaderViewHolder extends SectionedViewHolder implements View.OnClickListener {

        @BindView(R.id.item_feed_header_month)
        TextView monthName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills monthName through the matching binding class; doLayout must not run before
            // this.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {

        }

        public void doLayout(FeedMonth feedMonth) {
            try {
                // year_month must match yyyy-MM and is rewritten as the full month name and
                // four-digit year in the default locale, e.g. month 03 gives the third month's
                // name followed by the year. If parsing fails, null included, the trace is printed
                // and monthName keeps its current text.
                Date date = new SimpleDateFormat("yyyy-MM").parse(feedMonth.year_month);
                monthName.setText(new SimpleDateFormat("MMMM yyyy").format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class FeedVH extends SectionedViewHolder implements View.OnClickListener {

        View view;

        @BindView(R.id.item_feed_image)
        ImageView image;
        @BindView(R.id.item_feed_publish_date)
        TextView publishDate;
        @BindView(R.id.item_feed_title)
        TextView title;
        @BindView(R.id.item_feed_comment)
        TextView comment;

        @BindView(R.id.item_share_like_counter)
        TextView likeCounter;
        @BindView(R.id.item_share_share_counter)
        TextView shareCounter;

        @BindView(R.id.item_share_layout)
        View shareLayout;
        @BindView(R.id.item_share_like_cta_label)
        TextView likeCtaLabel;
        @BindView(R.id.item_share_share_cta_label)
        TextView shareCtaLabel;
        @BindView(R.id.item_share_like_cta_icon)
        ImageView likeCtaIcon;
        @BindView(R.id.item_share_share_cta_icon)
        ImageView shareCtaIcon;
        @BindView(R.id.item_share_like_cta_layout)
        View likeCtaLayout;
        @BindView(R.id.item_share_share_cta_layout)
        View shareCtaLayout;

        public FeedVH(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
        }

        public void doLayout(Feed feed) {
            // The listeners are set again on every bind, so a reused holder acts on the Feed it
            // now shows. ModulesManager picks the detail screen from the shareable's type, and the
            // shareable goes along as the INFO extra.
            view.setOnClickListener((v) -> {
                Intent intent = ModulesManager.getIntentDetailFromInfoType(myCityActivity, feed.shareable.type);
                intent.putExtra("INFO", feed.shareable);
                myCityActivity.startActivity(intent);
            });
            title.setText(feed.title);
            comment.setText(feed.comment);

            publishDate.setTextColor(myCityActivity.myCityApplication.PRIMARY_COLOR);
            publishDate.setText(ModulesManager.getFeedPrimaryText(feed, myCityActivity));

            // The thumbnail is screen width at 16:9. Integer division runs first, so a width of
            // 1080 px gives 1080/16 = 67, times 9 = 603 px rather than 607.
            int size = Utils.getScreenSizePx(myCityActivity)[0];
            int height = (size / 16) * 9;
            // A null or empty thumbnail URL hides the image with GONE so the row collapses.
            // VISIBLE is set back explicitly because a reused holder may have been hidden by an
            // earlier bind. Picasso shows the placeholder while loading and on error.
            if (feed.shareable.image_thumb_url != null && !feed.shareable.image_thumb_url.isEmpty()) {
                image.setVisibility(View.VISIBLE);
                Picasso.get().load(feed.shareable.image_thumb_url)
                        .resize(size, height)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(image);
            } else {
                image.setVisibility(View.GONE);
            }

            // Adding "" turns the int count into a String; passing a bare int to setText would be
            // read as a string resource id.
            likeCounter.setText(feed.shareable.likes + "");
            shareCounter.setText(feed.shareable.shares+ "");

            SharableManager.drawLike(likeCtaLayout, feed.shareable, myCityActivity);
            SharableManager.drawShare(shareLayout, feed.shareable, myCityActivity);


            // When a share is reported with an Info, the share count and shared flag change only
            // on this local object, then the counter and the share CTA are redrawn. The callback
            // without arguments changes nothing.
            shareCtaLayout.setOnClickListener((v) -> SharableManager.share(myCityActivity, feed.shareable, new SharableManager.OnShareCallbackListener() {
                @Override
                public void onShareCallbackListener(Info shareable) {
                    feed.shareable.shares++;
                    feed.shareable.shared = true;

                    shareCounter.setText(feed.shareable.shares + "");

                    SharableManager.drawShare(shareCtaLayout, feed.shareable, myCityActivity);
                }

                @Override
                public void onShareCallbackListener() {
                }
            }));

            likeCtaLayout.setOnClickListener((v) -> {
                // The counter is set as soon as the request starts, not when the response arrives.
                // It shows feed.shareable.likes as it stands once toggleLikeAPI returns. A request
                // that fails to reach the server takes the like back.
                SharableManager.toggleLikeAPI(likeCtaLayout, feed.shareable, myCityActivity, new Callback<APIResponse<Info>>() {
                    @Override
                    public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                        // A response that arrives is only passed to APIUtils.checkAPIResponse
                        // along with this callback; the like counter is not updated here.
                        APIUtils.checkAPIResponse(myCityActivity, call, this, response);
                    }

                    @Override
                    public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                        SharableManager.takeBackLike(likeCtaLayout, feed.shareable, myCityActivity);
                        likeCounter.setText(feed.shareable.likes + "");
                    }
                });
                likeCounter.setText(feed.shareable.likes + "");
            });
        }

        public String getTypeText(Feed feed) {
            try {
                // Parses created_at and returns it as short weekday, day and full month name in
                // the default locale. If parsing fails, null included, the trace is printed and an
                // empty string is returned.
                Date date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(feed.created_at);
                return new SimpleDateFormat("E dd MMMM").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
