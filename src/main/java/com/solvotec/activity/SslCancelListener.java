/*
 * Cancel button of the SSL error dialog: calling cancel on the SslErrorHandler stops loading the
 * page whose certificate failed.
 */
package com.solvotec.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final SslErrorClient client;
    final SslErrorHandler handler;

    SslCancelListener(SslErrorClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
