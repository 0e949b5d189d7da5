/*
 * Checks SharableManager's like toggle. The model and the counter on screen change at once, while
 * the server changes only after the queued call runs. It also checks that a like the server
 * refuses shows the server's error body in a dialog.
 */
package it.fendanex.mycity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import it.fendanex.mycity.AppHost;
import it.fendanex.mycity.MyCityTestRunner;
import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;

import org.junit.Test;
import org.junit.runner.RunWith;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import stubserver.StubServer;

/**
 * A like shows at once and then reaches the server; a refused one shows the server's error.
 */
@RunWith(MyCityTestRunner.class)
public class SharableManagerTest {
    private final StubServer server = StubServer.get();

    /**
     * A callback that does nothing, so each check sees only what the manager itself does.
     */
    private static final Callback<APIResponse<Info>> IGNORE = new Callback<APIResponse<Info>>() {
        @Override
        public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
        }

        @Override
        public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
        }
    };

    private int likesOnServer() {
        return server.byId("news", 202).get("likes").getAsInt();
    }

    @Test
    public void toggleFlipsAtOnceThenTellsTheServer() {
        AppHost host = AppHost.launchAs(null, 1);
        MyCityActivity activity = (MyCityActivity) host.top();
        View reportLike = LayoutInflater.from(activity).inflate(R.layout.item_share_report, null);
        Info news = new Info();
        news.id = 202;
        news.type = "news";
        news.likes = 2;

        // The first toggle sets liked and updates the counter to 3 in the same call. The server
        // still holds 2 until settle runs the queued request.
        SharableManager.toggleLikeAPI(reportLike, news, activity, IGNORE);
        assertTrue(news.liked);
        assertEquals("3", ((TextView) reportLike.findViewById(R.id.item_share_report_like_counter)).getText().toString());
        assertEquals(2, likesOnServer());
        host.settle();
        assertEquals(3, likesOnServer());

        // The second toggle clears liked and lowers the count to 2, locally and then on the
        // server.
        SharableManager.toggleLikeAPI(reportLike, news, activity, IGNORE);
        assertFalse(news.liked);
        assertEquals(2, news.likes);
        host.settle();
        assertEquals(2, likesOnServer());
    }

    @Test
    public void aRefusedLikeShowsTheServersError() {
        AppHost host = AppHost.launchAs(null, 1);
        host.tap("Esplora");
        host.tap("Storia del Comune");
        // Content 111 is removed only after its screen is open, so the like request that follows
        // is refused.
        server.list("contents").remove(server.byId("contents", 111));

        host.tap("Mi piace");
        // The dialog shows the title "Errore" and the server's response body as raw JSON text.
        assertTrue(host.shows("Errore") && host.shows("{\"message\":\"No such item\"}"));
    }
}
