package com.mirolio.pay.http.client;

import a.am;

class ErrorResponseRunnable
        implements Runnable {
    final ResponseCallback callback;
    final am response;

    ErrorResponseRunnable(ResponseCallback callback, am response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.listener.onResponse(this.callback.body, this.response.b());
    }
}
