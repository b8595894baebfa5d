/*
 * Activity counterpart of FragmentPageLoadListener: when a page finishes, it posts a
 * RefreshStopRunnable to the main handler with a 500 ms delay, marks the activity ready and
 * flushes its pending events.
 */
package net.galnovo.tifa.app;

import android.webkit.WebView;

import net.galnovo.tifa.webview.TIFAWebView;

class PageLoadListener implements TIFAWebView.OnPageLoadListener {

	final TIFADirectWebViewActivity activity;

	PageLoadListener(TIFADirectWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url) {

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.mainHandler.postDelayed(new RefreshStopRunnable(this), 500);
		activity.ready = true;
		activity.flushPendingEvents();
	}
}
