/*
 * Starts a throwaway local HTTP server, sends one app API call to it and records the Accept and
 * Authorization headers that call carried. Each test sets up the token state before call(), and
 * stop() shuts the server down afterwards.
 */
package it.fendanex.mycity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.MyCityTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request of the app's API carries the JSON Accept header and, once a token is stored, that
 * token as its Authorization.
 */
@RunWith(MyCityTestRunner.class)
public class APIRequestInterceptorTest {
    private final MyCityApplication app = (MyCityApplication) RuntimeEnvironment.getApplication();
    private final Map<String, String> seen = new HashMap<>();
    private HttpServer server;

    private void call() throws Exception {
        // Port 0 lets the system pick a free port; the URL below reads it back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put("Accept", exchange.getRequestHeaders().getFirst("Accept"));
            seen.put("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
            // The declared length, 2, matches the two bytes of "{}" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        // execute() is synchronous, so the headers are recorded by the time call() returns.
        app.api.notificationCallback("http://127.0.0.1:" + server.getAddress().getPort() + "/ping").execute();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void sendsTheStoredToken() throws Exception {
        APIToken token = new APIToken();
        // The expected header is the type and the access token joined by a space.
        token.token_type = "Bearer";
        token.access_token = "t0k3n";
        app.setToken(token);
        call();
        assertEquals("application/json", seen.get("Accept"));
        assertEquals("Bearer t0k3n", seen.get("Authorization"));
    }

    @Test
    public void sendsNoAuthorizationWithoutAToken() throws Exception {
        call();
        assertEquals("application/json", seen.get("Accept"));
        // getFirst yields null for an absent header, so null here means the header was not sent at
        // all.
        assertNull(seen.get("Authorization"));
    }
}
