/*
 * Builds and shows an alert describing a failed update check, using the activity held by the
 * posting UpdateEventListener.
 */
package com.solvotec;

import android.app.AlertDialog;

class UpdateErrorDialogTask implements Runnable {
    final UpdateEventListener listener;
    final net.galnovo.tifa.event.Event event;

    UpdateErrorDialogTask(UpdateEventListener listener, net.galnovo.tifa.event.Event event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        // The message is the event's data followed by a network hint. The dialog is built inside
        // run() so it happens on whichever thread's handler posted this task.
        new AlertDialog.Builder(listener.activity).setTitle("检查更新异常").setMessage(event.data + " 请检查网络状态").setPositiveButton("确定", new ErrorDialogOkListener(this)).show();
    }
}
