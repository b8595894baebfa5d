/*
 * Page client for UnionPayActivity's web view: it closes the activity's progress dialog as each
 * page starts loading and otherwise keeps WebViewClient's default behaviour, including for
 * certificate errors and link navigation.
 */
package com.mirolio.pay.cashier.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SslWebViewClient extends WebViewClient {
    final UnionPayActivity activity;

    SslWebViewClient(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Dismissed when loading starts, not when it finishes, so the dialog hides before the page
        // content is ready.
        activity.dismissProgressDialog();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (url.contains("mobile/views/phone/zh_CN/authPayIndex.html")) {
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // the default handling cancels the load on certificate errors
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default result lets the WebView load the link itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
