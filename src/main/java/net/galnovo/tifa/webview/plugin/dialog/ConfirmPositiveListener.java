/*
 * Handles the positive (second-label) button by calling the page's JavaScript function named in
 * positiveCallback through the plugin's web view.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final ConfirmTask task;

    ConfirmPositiveListener(ConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.dialog.getTIFAWebView().callJavaScriptCallback(task.positiveCallback);
    }
}
