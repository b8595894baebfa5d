/*
 * Serves as the payment WebView's client. On a certificate error it shows a dialog naming the
 * failure, and that dialog's only button cancels the load through SslCancelListener. Page-start,
 * page-finish and URL-loading callbacks defer to the WebViewClient defaults.
 */
package com.solvotec.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SslErrorClient extends WebViewClient {
    final UnionFormPayActivity owner;

    SslErrorClient(UnionFormPayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        String message = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        error.getCertificate();
        // Maps the primary error to readable text; any other code leaves the message empty.
        switch (error.getPrimaryError()) {
            case SslError.SSL_DATE_INVALID:
                message = "The date of the certificate is invalid";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "Hostname mismatch";
                break;
            case SslError.SSL_INVALID:
                message = "A generic error occurred";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted";
                break;
        }
        builder.setTitle("ssl证书错误");
        builder.setMessage(message);
        builder.setNegativeButton("取消",
                new SslCancelListener(this, handler));
        // Not cancelable, so back or an outside tap cannot dismiss it; Cancel is the only way out,
        // and it answers the pending handler.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (url.contains("mobile/views/phone/zh_CN/authPayIndex.html")) {

        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default returns false, so the WebView loads every URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
