/*
 * Reports a missing response to the listener with the stored body message and the fixed code 260.
 */
package com.mirolio.pay.http.client;

class NullResponseRunnable
        implements Runnable {
    final ResponseCallback callback;

    NullResponseRunnable(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.onResponse(this.callback.body, 260);
    }
}
