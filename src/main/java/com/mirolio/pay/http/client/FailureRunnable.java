/*
 * Reports a failed request by passing the callback's stored error message to the listener's
 * onFailure.
 */
package com.mirolio.pay.http.client;

class FailureRunnable
        implements Runnable {
    final ResponseCallback callback;

    FailureRunnable(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.onFailure(this.callback.errorMessage);
    }
}
