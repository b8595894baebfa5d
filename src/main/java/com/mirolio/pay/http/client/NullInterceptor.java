package com.mirolio.pay.http.client;

import a.ab;
import a.am;

import java.io.IOException;

class NullInterceptor
        implements ab {
    final HttpClient2 client;

    NullInterceptor(HttpClient2 client) {
        this.client = client;
    }

    // Does not proceed with the chain; always yields no response
    @Override
    public am a(ab.a_2 chain)
            throws IOException {
        return null;
    }
}
