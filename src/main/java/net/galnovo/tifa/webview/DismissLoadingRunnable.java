/*
 * Runnable that closes the loading dialog through LoadingUtils when it runs, so the dismissal can
 * be posted and carried out later.
 */
package net.galnovo.tifa.webview;

import net.galnovo.tifa.webview.plugin.loading.LoadingUtils;

class DismissLoadingRunnable implements Runnable {
    final TIFAWebView webView;

    DismissLoadingRunnable(TIFAWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        LoadingUtils.dismissLoadingDialog();
    }
}
