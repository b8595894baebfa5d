/*
 * Relays SwipeRefreshLayout refresh gestures to the direct web view activity's refreshListener,
 * skipping the call when no listener is set.
 */
package net.galnovo.tifa.app;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshForwarder implements SwipeRefreshLayout.OnRefreshListener {

	final TIFADirectWebViewActivity activity;

	RefreshForwarder(TIFADirectWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.refreshListener != null) {
			activity.refreshListener.onRefresh();
		}
	}
}
