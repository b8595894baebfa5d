/*
 * Builds and shows a one-button alert from the title, message, label and callback passed in from
 * JavaScript. It must run on the main thread, which is why the plugin posts it to a main-looper
 * handler.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.app.AlertDialog;

class AlertTask implements Runnable {
    final TIFAPluginDialog dialog;
    final String title;
    final String message;
    final String positiveLabel;
    final String callback;

    AlertTask(TIFAPluginDialog dialog, String title, String message, String positiveLabel, String callback) {
        this.dialog = dialog;
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.callback = callback;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // Because the dialog cannot be cancelled and the back key is consumed by AlertKeyListener,
        // the button is the only way to close it.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveLabel, new AlertPositiveListener(this));
        builder.setOnKeyListener(new AlertKeyListener(this));
        builder.create().show();
    }
}
