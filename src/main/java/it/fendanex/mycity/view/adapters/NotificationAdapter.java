/*
 * Lists Notification items in a RecyclerView, one item_notification row each. Each row shows the
 * publish date text, the title and an optional thumbnail of the notification's shareable. A tap on
 * a row asks ModulesManager for the detail screen that fits the shareable's type. It then starts
 * that screen with the shareable attached as the "INFO" extra.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Intent;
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
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Notification;
import it.fendanex.mycity.util.ModulesManager;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationVH> {

    /**
     * Read by position at bind time and never copied; the caller must notify the adapter after
     * changing it.
     */
    private List<Notification>                      notificationList;
    private NotificationAdapter.OnNotificationSelectedListener listener;
    private MyCityActivity myCityActivity;

    public NotificationAdapter(List<Notification> notificationList,
                               MyCityActivity myCityActivity,
                               NotificationAdapter.OnNotificationSelectedListener listener) {
        this.notificationList = notificationList;
        this.myCityActivity = myCityActivity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NotificationVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cellView = LayoutInflater.from(myCityActivity)
                .inflate(R.layout.item_notification, parent, false);
        return new NotificationVH(cellView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationVH notificationVH, int position) {
        // Build details About Container Layout
        notificationVH.buildLayout(notificationList.get(position));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    class NotificationVH extends RecyclerView.ViewHolder {

        @BindView(R.id.item_notification_image) ImageView image;
        @BindView(R.id.item_notification_title) TextView title;
        @BindView(R.id.item_notification_date) TextView date;

        private View view;

        public NotificationVH(View containerView) {
            super(containerView);
            view = containerView;
            ButterKnife.bind(this, containerView);

        }

        /**
         * Runs on every bind, so visibility and the click handler are set again for each item a
         * recycled holder shows.
         */
        public void buildLayout(final Notification notification) {

            // PUBLISH DATE
            date.setText(notification.getPublishDateDisplay());

            // TITLE
            title.setText(notification.title);

            // IMAGE
            if (notification.shareable.image_thumb_url == null || notification.shareable.image_thumb_url.isEmpty())
                image.setVisibility(View.GONE);
            else {
                // VISIBLE is set explicitly because a recycled row may have hidden the image.
                image.setVisibility(View.VISIBLE);
                // The thumbnail is loaded at the image view's own scaling, with no resize.
                Picasso.get()
                        .load(notification.shareable.image_thumb_url)
                        .into(image);
            }

            // CLICK LISTENER
            view.setOnClickListener(v -> {
                // The detail screen depends on the shareable's type, so different kinds of content
                // open different screens.
                Intent intent = ModulesManager.getIntentDetailFromInfoType(myCityActivity, notification.shareable.type);
                // The shareable object itself travels as the "INFO" extra, read back by the detail
                // screen under that key.
                intent.putExtra("INFO", notification.shareable);
                myCityActivity.startActivity(intent);
            });

        }

    }

    /**
     * Receives the Notification of a tapped row.
     */
    public interface OnNotificationSelectedListener {
        void onNotificationSelected(Notification notification);
    }

}
