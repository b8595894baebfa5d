/*
 * Shows the text as a short toast, using the activity the plugin stored in onAttach; it runs on
 * the main thread through the plugin's handler.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.widget.Toast;

class TipToastTask implements Runnable {
    final TIFAPluginDialog dialog;
    final String text;

    TipToastTask(TIFAPluginDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(dialog.activity, text, Toast.LENGTH_SHORT).show();
    }
}
