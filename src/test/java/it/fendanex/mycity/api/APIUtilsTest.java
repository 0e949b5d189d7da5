/*
 * Drives the shared response check used by screen callbacks against the stub server, and watches
 * which token and user requests follow. loadUser enqueues a user call whose callback hands itself
 * to checkAPIResponse, which lets the check run the call again after a refresh. settle() then lets
 * every queued answer and retry finish. Request logs are sliced from a saved index, so the
 * requests made at launch are left out.
 */
package it.fendanex.mycity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import it.fendanex.mycity.AppHost;
import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.MyCityTestRunner;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.User;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * The response checks every call rests on: a refused token is refreshed and the call made again.
 */
@RunWith(MyCityTestRunner.class)
public class APIUtilsTest {
    private static final String MARIO = "mario.rossi@example.com";
    private final StubServer server = StubServer.get();

    /** Loads the user as the screens do, through checkAPIResponse; returns what reached the screen. */
    private List<User> loadUser(AppHost host) {
        MyCityActivity screen = host.top(MyCityActivity.class);
        List<User> delivered = new ArrayList<>();
        ((MyCityApplication) host.app).api.user().enqueue(new Callback<APIResponse<User>>() {
            @Override
            public void onResponse(Call<APIResponse<User>> call, Response<APIResponse<User>> response) {
                // The callback passes itself in, so a retried call reports back here; data is
                // taken only when the check accepts the response.
                if (APIUtils.checkAPIResponse(screen, call, this, response))
                    delivered.add(response.body().getData());
            }

            @Override
            public void onFailure(Call<APIResponse<User>> call, Throwable t) {
            }
        });
        host.settle();
        return delivered;
    }

    private List<String> tokenAndUserRequests(int from) {
        // Only requests logged from index from onward count; for example, if launch logged 12
        // requests, from is 12 and those 12 are hidden.
        return server.requests.subList(from, server.requests.size()).stream()
                .filter(r -> r.endsWith("/oauth/token") || r.endsWith("/api/v1/user")).collect(Collectors.toList());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRetried() {
        AppHost host = AppHost.launchAs(MARIO, 1);
        MyCityApplication app = (MyCityApplication) host.app;
        // A session the server has already expired; its refresh token still holds.
        server.tokenLifetime = 0;
        app.setToken(new Gson().fromJson(server.signIn(MARIO), APIToken.class));
        server.tokenLifetime = 3600;
        String expired = app.getToken().access_token;
        int from = server.requests.size();

        List<User> delivered = loadUser(host);

        // Expected order: the refused call, one refresh, then the same call once more.
        assertEquals(List.of("GET /api/v1/user", "POST /oauth/token", "GET /api/v1/user"), tokenAndUserRequests(from));
        assertEquals(1, delivered.size());
        assertEquals("Mario", delivered.get(0).name);
        assertNotEquals(expired, app.getToken().access_token);
    }

    @Test
    public void aRefusedRefreshEndsWithoutARetry() {
        AppHost host = AppHost.launchAs(MARIO, 1);
        MyCityApplication app = (MyCityApplication) host.app;
        APIToken token = app.getToken();
        // Neither value was issued by the stub, so the user call is refused and the refresh fails
        // too.
        token.access_token = "scaduto";
        token.refresh_token = "revocato";
        app.setToken(token);
        int from = server.requests.size();

        assertTrue(loadUser(host).isEmpty());
        // After the failed refresh no retry of the user call is made, and nothing reaches the
        // screen.
        assertEquals(List.of("GET /api/v1/user", "POST /oauth/token"), tokenAndUserRequests(from));
        // The dead session is dropped, so the next refresh gets the app a token again.
        assertNull(app.getToken());
        MyCityActivity screen = host.top(MyCityActivity.class);
        // With no token stored, the refresh still obtains one; the callback asserts that it was
        // valid.
        APITokenManager.refreshToken(screen, new APITokenCallback(screen, app, valid -> assertTrue(valid)));
        host.settle();
        assertNotNull(app.getToken());
    }

    @Test
    public void checkPasswordGrantResponseAcceptsOnlyATokenBody() {
        MediaType json = MediaType.parse("application/json");
        assertFalse(APIUtils.checkPasswordGrantResponse(
                Response.error(401, ResponseBody.create(json, "{\"message\":\"The user credentials were incorrect.\"}"))));
        assertFalse(APIUtils.checkPasswordGrantResponse(Response.error(400, ResponseBody.create(json, "{}"))));
        // A success without a body is refused, as is any error status, while any token body, even
        // an empty one, passes.
        assertFalse(APIUtils.checkPasswordGrantResponse(Response.success(null)));
        assertTrue(APIUtils.checkPasswordGrantResponse(Response.success(new APIToken())));
    }
}
