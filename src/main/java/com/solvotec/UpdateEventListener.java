/*
 * Receives library events and forwards update-check failures to the splash screen as an error
 * dialog.
 */
package com.solvotec;

class UpdateEventListener implements net.galnovo.tifa.event.EventListener {
    final SplashActivity activity;

    UpdateEventListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(net.galnovo.tifa.event.Event event) {
        // Events of any other type are ignored. Matching ones are posted to the activity's handler
        // rather than handled on the event thread.
        if (event.type.equals("CHECK_UPDATE_STATE")) {
            activity.handler.post(new UpdateErrorDialogTask(this, event));
        }
    }
}
