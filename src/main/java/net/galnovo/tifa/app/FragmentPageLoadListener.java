/*
 * When the fragment's page finishes loading, schedules its refresh indicator to stop after 500 ms,
 * marks the fragment ready and flushes its pending events.
 */
package net.galnovo.tifa.app;

import android.webkit.WebView;

import net.galnovo.tifa.webview.TIFAWebView;

class FragmentPageLoadListener implements TIFAWebView.OnPageLoadListener {

	final TIFAWebViewFragment fragment;

	FragmentPageLoadListener(TIFAWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url) {

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.mainHandler.postDelayed(new FragmentRefreshStopRunnable(this), 500);
		fragment.ready = true;
		fragment.flushPendingEvents();
	}
}
