/*
 * Hides the refresh spinner of the fragment reached through the given page-load listener by
 * calling setRefreshing(false).
 */
package net.galnovo.tifa.app;

class FragmentRefreshStopRunnable implements Runnable {

	final FragmentPageLoadListener listener;

	FragmentRefreshStopRunnable(FragmentPageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.loadingLayout.setRefreshing(false);
	}
}
