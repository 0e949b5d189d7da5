/*
 * Runs on every request of the shared OkHttp client: it rebuilds the request with an Accept:
 * application/json header and, when a token is stored, an Authorization header set to the token's
 * toString(). Method and body are kept as they were.
 */
package it.fendanex.mycity.api;

import it.fendanex.mycity.MyCityApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class APIRequestInterceptor implements Interceptor {
    private MyCityApplication myCityApplication;

    public APIRequestInterceptor(MyCityApplication myCityApplication) {
        this.myCityApplication = myCityApplication;
    }

    @Override
    public Response intercept(Chain chain)
            throws IOException {
        Request original = chain.request();

        // Read on each request, so a token saved or cleared through setToken applies from the next
        // call onward.
        APIToken token = myCityApplication.getToken();

        Request.Builder builder = original.newBuilder()
                .header("Accept", "application/json");

        // Without a stored token (e.g. before the first login) no Authorization header is sent
        if (token != null)
            builder.header("Authorization", token.toString());

        Request request = builder
                .method(original.method(), original.body())
                .build();

        return chain.proceed(request);
    }
}
