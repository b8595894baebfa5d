/*
 * Dialog button listener that cancels the pending SSL error handler, so the load that hit the
 * certificate error does not proceed.
 */
package net.galnovo.tifa.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslErrorCancelListener implements DialogInterface.OnClickListener {
    final TIFAWebViewClient webViewClient;
    final SslErrorHandler handler;

    SslErrorCancelListener(TIFAWebViewClient webViewClient, SslErrorHandler
            handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
