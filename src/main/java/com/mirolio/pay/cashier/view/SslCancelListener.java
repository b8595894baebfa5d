/*
 * Dialog button handler that cancels the WebView load waiting on the given SslErrorHandler; the
 * client reference is held but never read.
 */
package com.mirolio.pay.cashier.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final SslWebViewClient client;
    final SslErrorHandler handler;

    SslCancelListener(SslWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
