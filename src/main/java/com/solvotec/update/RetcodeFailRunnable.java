/*
 * Reports an update-check reply with a non-success retcode or unparsable body as onCheckFailed.
 */
package com.solvotec.update;

class RetcodeFailRunnable implements Runnable {
    final UpdateResponseHandler handler;

    RetcodeFailRunnable(UpdateResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.listener.onCheckFailed();
    }
}
