/*
 * Shows a short toast with the message when run. LoadingUtils.toast posts it to its handler, so
 * the toast is made on that handler's thread.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.content.Context;
import android.widget.Toast;

/**
 * show toast
 */

final class ToastTask implements Runnable {
    final Context context;
    final String message;
    ToastTask(Context context, String message){
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
