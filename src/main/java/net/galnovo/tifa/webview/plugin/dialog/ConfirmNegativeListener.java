/*
 * Handles the negative (first-label) button by calling the page's JavaScript function named in
 * negativeCallback through the plugin's web view.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.content.DialogInterface;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    final ConfirmTask task;

    ConfirmNegativeListener(ConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.dialog.getTIFAWebView().callJavaScriptCallback(task.negativeCallback);
    }
}
