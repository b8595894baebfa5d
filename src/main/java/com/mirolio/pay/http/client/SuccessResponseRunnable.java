/*
 * Delivers the body text that ResponseCallback read to the listener with the response's HTTP
 * status code, whatever that code is.
 */
package com.mirolio.pay.http.client;

import okhttp3.Response;

class SuccessResponseRunnable
        implements Runnable {
    final ResponseCallback callback;
    final Response response;

    SuccessResponseRunnable(ResponseCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.listener.onResponse(this.callback.body, this.response.code());
    }
}
