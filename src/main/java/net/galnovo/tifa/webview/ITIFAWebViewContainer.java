/*
 * Contract for a container around a TIFAWebView: event forwarding, pull-to-refresh control through
 * a SwipeRefreshLayout listener, and access to the view.
 */
package net.galnovo.tifa.webview;

import android.support.v4.widget.SwipeRefreshLayout;

public interface ITIFAWebViewContainer{

	void triggerEvent(String eventName, String eventContent);

	void showRefresh();

	void hideRefresh();

	void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);
	
	TIFAWebView getWebView();

	void disablePullToRefresh();

	void enablePullToRefresh();
}
