/*
 * Carries a JavaScript back() result onto the main thread, where run hands it to the activity's
 * finishWithResult.
 */
package com.solvotec.activity;

class BackCallbackRunnable implements Runnable {
    final UnionFormPayActivity.JsBridge bridge;
    final String message;

    BackCallbackRunnable(UnionFormPayActivity.JsBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        bridge.activity.finishWithResult(message);
    }
}
