/*
 * Builds and shows a two-button confirm dialog on the main thread. The negative button calls
 * negativeCallback and the positive button calls positiveCallback in the page's JavaScript.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.app.AlertDialog;

class ConfirmTask implements Runnable {
    final TIFAPluginDialog dialog;
    final String title;
    final String message;
    final String negativeLabel;
    final String negativeCallback;
    final String positiveLabel;
    final String positiveCallback;

    ConfirmTask(TIFAPluginDialog dialog, String title, String message, String negativeLabel, String negativeCallback, String positiveLabel, String positiveCallback) {
        this.dialog = dialog;
        this.title = title;
        this.message = message;
        this.negativeLabel = negativeLabel;
        this.negativeCallback = negativeCallback;
        this.positiveLabel = positiveLabel;
        this.positiveCallback = positiveCallback;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // The dialog cannot be cancelled and ConfirmKeyListener consumes the back key, so the user
        // must press a button, and one of the two callbacks fires.
        builder.setCancelable(false);
        builder.setNegativeButton(negativeLabel, new ConfirmNegativeListener(this));
        builder.setPositiveButton(positiveLabel, new ConfirmPositiveListener(this));
        builder.setOnKeyListener(new ConfirmKeyListener(this));
        builder.create().show();
    }

}
