/*
 * Handles the alert's button press by calling the page's JavaScript callback, named in the task,
 * through the plugin's web view.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.content.DialogInterface;

class AlertPositiveListener implements DialogInterface.OnClickListener {
    final AlertTask task;

    AlertPositiveListener(AlertTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.dialog.getTIFAWebView().callJavaScriptCallback(task.callback);
    }
}
