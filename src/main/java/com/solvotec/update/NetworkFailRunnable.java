/*
 * Reports a failed network request for the update check as onCheckFailed on the main handler.
 */
package com.solvotec.update;

class NetworkFailRunnable implements Runnable {
    final UpdateResponseHandler handler;

    NetworkFailRunnable(UpdateResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.listener.onCheckFailed();
    }
}
