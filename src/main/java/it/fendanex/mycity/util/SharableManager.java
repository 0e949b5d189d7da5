/*
 * Handles liking and sharing a content and draws the like and share controls. toggleLikeAPI
 * changes the Info and its views before asking the server, and the caller's callback decides
 * whether to undo with takeBackLike. share stores the content and listener on the activity, then
 * opens the system chooser; the activity finishes the share when the result comes back. The draw
 * helpers depend on fixed view ids inside the layout they are given.
 */
package it.fendanex.mycity.util;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Like and share for any content. The like and share controls are drawn in the city's primary
 * colour when done, grey otherwise.
 */
public class SharableManager {

    /**
     * MyCityActivity calls onShareCallbackListener(Info) with the shared content once the share
     * sheet returns.
     */
    public interface OnShareCallbackListener {
        void onShareCallbackListener();

        void onShareCallbackListener(Info shared);
    }

    /**
     * Opens the share sheet for the content's share_url. The result comes back to
     * MyCityActivity.onActivityResult under Env.REQUEST_CODE_SHARE, which reads the two fields set
     * here.
     */
    public static void share(MyCityActivity activity, Info info, OnShareCallbackListener listener) {
        // Kept on the activity because the chooser's result arrives there, not here. A second
        // share before the first returns overwrites both fields.
        activity.lastInfoShared = info;
        activity.onShareCallbackListener = listener;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, info.title);
        // Only share_url is sent as the text. title goes in the subject.
        intent.putExtra(Intent.EXTRA_TEXT, info.share_url);
        activity.startActivityForResult(Intent.createChooser(intent, "Condividi"), Env.REQUEST_CODE_SHARE);
    }

    /**
     * Flips liked and moves likes by one at once, so callers can redraw the counter on return,
     * redraws likeLayout, then tells the server.
     */
    public static void toggleLikeAPI(View likeLayout, Info info, MyCityActivity activity, Callback<APIResponse<Info>> callback) {
        // The flip comes first, so info.liked already holds the wanted state and picks the
        // request. For example liked=false, likes=3 becomes liked=true, likes=4 and calls like.
        flipLike(likeLayout, info, activity);

        int cityId = activity.myCityApplication.city.id;
        Call<APIResponse<Info>> call = info.liked
                ? activity.myCityApplication.api.like(cityId, info.type, info.id)
                : activity.myCityApplication.api.unlike(cityId, info.type, info.id);
        // Asynchronous. This method returns before the server answers, and the callback must call
        // takeBackLike on failure to restore the earlier state.
        call.enqueue(callback);
    }

    /**
     * For a like request that could not reach the server: the like drawn before it is taken back,
     * and the user told. Callers that show the counter apart redraw it.
     */
    public static void takeBackLike(View likeLayout, Info info, MyCityActivity activity) {
        // A second flip restores both fields. For example liked=true, likes=4 goes back to
        // liked=false, likes=3.
        flipLike(likeLayout, info, activity);
        Toast.makeText(activity, R.string.error_request, Toast.LENGTH_LONG).show();
    }

    private static void flipLike(View likeLayout, Info info, MyCityActivity activity) {
        info.liked = !info.liked;
        // Each flip moves the count by exactly one in the matching direction, so two flips cancel
        // out.
        info.likes += info.liked ? 1 : -1;

        // The report card shows the count in place of a label, so it needs the counter variant.
        if (likeLayout.getId() == R.id.item_share_report_like_layout)
            drawLikeForReport(likeLayout, info, activity);
        else
            drawLike(likeLayout, info, activity);
    }

    public static void drawLike(View likeCtaLayout, Info info, MyCityActivity activity) {
        // The label text switches with the state, along with the colour.
        draw(likeCtaLayout, R.id.item_share_like_cta_icon, R.id.item_share_like_cta_label, info.liked, info.liked ? "Ti piace" : "Mi piace", activity);
    }

    /**
     * shareLayout may be the share button or the whole like and share block.
     */
    public static void drawShare(View shareLayout, Info info, MyCityActivity activity) {
        draw(shareLayout, R.id.item_share_share_cta_icon, R.id.item_share_share_cta_label, info.shared, info.shared ? "Condiviso" : "Condividi", activity);
    }

    /**
     * The report card's like shows its icon and the number of likes.
     */
    public static void drawLikeForReport(View reportLikeLayout, Info info, MyCityActivity activity) {
        // The count is turned into text by concatenating it with an empty string.
        draw(reportLikeLayout, R.id.item_share_report_like_icon, R.id.item_share_report_like_counter, info.liked, "" + info.likes, activity);
    }

    /**
     * Tints the icon and the text below layout: the city's primary colour when done, grey otherwise.
     */
    private static void draw(View layout, int iconId, int textId, boolean done, String text, MyCityActivity activity) {
        // The icon and the text id must both be inside layout. The icon view must be an ImageView,
        // or the cast throws.
        int color = done ? activity.myCityApplication.PRIMARY_COLOR : Color.GRAY;
        ((ImageView) layout.findViewById(iconId)).setColorFilter(color);
        TextView label = layout.findViewById(textId);
        label.setTextColor(color);
        label.setText(text);
    }
}
