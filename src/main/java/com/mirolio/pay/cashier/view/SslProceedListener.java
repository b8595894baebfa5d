/*
 * Dialog button handler that tells the given SslErrorHandler to proceed, so the WebView continues
 * loading despite the reported certificate error.
 */
package com.mirolio.pay.cashier.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final SslWebViewClient client;
    final SslErrorHandler handler;

    SslProceedListener(SslWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
