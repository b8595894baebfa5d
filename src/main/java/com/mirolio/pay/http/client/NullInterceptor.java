/*
 * OkHttp interceptor that never calls chain.proceed and returns null, so no request goes on
 * through it; the client reference is only stored.
 */
package com.mirolio.pay.http.client;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

class NullInterceptor
        implements Interceptor {
    final JsonHttpClient client;

    NullInterceptor(JsonHttpClient client) {
        this.client = client;
    }

    // Does not proceed with the chain; always yields no response
    @Override
    public Response intercept(Interceptor.Chain chain)
            throws IOException {
        return null;
    }
}
