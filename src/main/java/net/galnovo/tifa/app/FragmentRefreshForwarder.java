/*
 * Forwards swipe-to-refresh gestures to the fragment's refreshListener, doing nothing while that
 * listener is null.
 */
package net.galnovo.tifa.app;

import android.support.v4.widget.SwipeRefreshLayout;

class FragmentRefreshForwarder implements SwipeRefreshLayout.OnRefreshListener {

	final TIFAWebViewFragment fragment;

	FragmentRefreshForwarder(TIFAWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (fragment.refreshListener != null) {
			fragment.refreshListener.onRefresh();
		}
	}
}
