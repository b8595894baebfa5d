/*
 * Hands parsed update details to the check listener on the main handler after
 * UpdateResponseHandler posts it.
 */
package com.solvotec.update;

class UpdateAvailableNotifier implements Runnable {
    final UpdateResponseHandler handler;
    final UpdateInfo info;

    UpdateAvailableNotifier(UpdateResponseHandler handler, UpdateInfo info) {
        this.handler = handler;
        this.info = info;
    }

    @Override
    public void run() {
        this.handler.listener.onUpdateAvailable(this.info);
    }
}
