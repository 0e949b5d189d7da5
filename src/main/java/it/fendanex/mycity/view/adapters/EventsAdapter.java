/*
 * Shows Info events as full-width cards with an image, title, abstract and date line, plus like
 * and share controls. onCreateViewHolder inflates item_event against the parent, and
 * onBindViewHolder passes each entry to EventVH.buildLayout, which fills the views and installs
 * tap handlers. Taps on the card go to the adapter's listener. Taps on like and share go through
 * SharableManager, whose callbacks change the entry's counters and redraw the controls on the same
 * holder.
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventVH> {

    MyCityActivity myCityActivity;
    private List<Info> EventList;

    private OnEventSelectedListener listener;

    public interface OnEventSelectedListener{
        void onEventSelected(Info event);
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of failing; a non-null
     * list is used as given.
     */
    public EventsAdapter(List<Info> list, MyCityActivity myCityActivity, OnEventSelectedListener listener){
        if(list == null) this.EventList = new ArrayList<>();
        else EventList = list;

        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EventVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params to the item
        // without adding it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(myCityActivity).inflate(R.layout.item_event, parent, false);
        return new EventVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventVH holder, int position) {
        holder.buildLayout(EventList.get(position));
    }

    @Override
    public int getItemCount() {
        return EventList.size();
    }

    class EventVH extends RecyclerView.ViewHolder{

        @BindView(R.id.item_event_image)
        ImageView image;

        @BindView(R.id.item_event_publish_date)
        TextView date;

        @BindView(R.id.item_event_title)
        TextView title;

        @BindView(R.id.item_event_abstract)
        TextView text;

        @BindView(R.id.item_share_like_counter)
        TextView likeCounter;

        @BindView(R.id.item_share_share_counter)
        TextView shareCounter;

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

        private View view;

        public EventVH(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, view);
        }

        public void buildLayout(Info info){

            // The image spans the screen width at a 16:9 ratio; the integer division runs first,
            // so a width of 1080 gives 1080/16 = 67, then 67*9 = 603.
            int size = Utils.getScreenSizePx(myCityActivity)[0];
            int height = (size/16)*9;

            // The width and height are written into the image's existing LayoutParams object; the
            // same pair is also passed to Picasso's resize below.
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = height;
            params.width = size;

            // The listener is set anew on each bind, so a recycled card reports its current entry.
            view.setOnClickListener(v -> {
                listener.onEventSelected(info);
            });

            title.setText(info.title);

            text.setText(info.abstract_text);

            // Any exception while building the date line is logged, and the date view is emptied
            // so a recycled holder drops the previous entry's text.
            try {
                String dateRange = info.getStartEndDateDisplay();
                // With an author, the line is the author's title, " - ", then the range; without
                // an author, only the range is shown.
                String dateText = info.author != null ? info.author.title + " - " + dateRange : dateRange;
                date.setText(dateText);
            } catch (Exception e) {
                e.printStackTrace();
                date.setText("");
            }

            date.setTextColor(myCityActivity.myCityApplication.PRIMARY_COLOR);

            if(info.image_thumb_url != null && !info.image_thumb_url.isEmpty()) {
                image.setVisibility(View.VISIBLE);
                Picasso.get().load(info.image_thumb_url)
                        .resize(size, height)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(image);
            }else{
                image.setVisibility(View.GONE);
            }

            // Concatenating with an empty string turns the numeric counts into text for setText.
            likeCounter.setText(""+info.likes);
            shareCounter.setText(""+info.shares);

            // Both controls are redrawn from the entry's current state on every bind, since the
            // holder may last have shown another entry.
            SharableManager.drawLike(likeCtaLayout, info, myCityActivity);
            SharableManager.drawShare(shareCtaLayout, info, myCityActivity);

            shareCtaLayout.setOnClickListener(v -> {
                // The no-argument callback leaves the card unchanged; only the variant that
                // receives the content updates it.
                SharableManager.share(myCityActivity, info, new SharableManager.OnShareCallbackListener() {
                    @Override
                    public void onShareCallbackListener() {

                    }

                    @Override
                    public void onShareCallbackListener(Info content) {
                        // here we can increase the counter and redraw the share icon
                        info.shares++;
                        shareCounter.setText(""+info.shares);
                        // shared is set before drawShare runs, so the redraw receives the updated
                        // entry.
                        info.shared = true;
                        SharableManager.drawShare(shareCtaLayout, info, myCityActivity);
                    }
                });
            });

            likeCtaLayout.setOnClickListener(v -> {
                // drawLike and the counter update below run as soon as toggleLikeAPI returns,
                // apart from the callbacks; if the request fails, onFailure reverts through
                // takeBackLike and refreshes the count.
                SharableManager.toggleLikeAPI(likeCtaLayout, info, myCityActivity, new Callback<APIResponse<Info>>() {
                    @Override
                    public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                        // Every HTTP response, successful or not, is handed to
                        // APIUtils.checkAPIResponse together with the call and this callback.
                        APIUtils.checkAPIResponse(myCityActivity, call, this, response);
                    }

                    @Override
                    public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                        SharableManager.takeBackLike(likeCtaLayout, info, myCityActivity);
                        likeCounter.setText(""+info.likes);
                    }
                });
                SharableManager.drawLike(likeCtaLayout, info, myCityActivity);
                likeCounter.setText(""+info.likes);
            });

        }
    }
}
