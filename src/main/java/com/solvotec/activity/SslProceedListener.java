/*
 * Click listener that calls proceed on the SslErrorHandler, so the WebView goes on loading the
 * page despite the certificate error.
 */
package com.solvotec.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final SslErrorClient client;
    final SslErrorHandler handler;

    SslProceedListener(SslErrorClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
