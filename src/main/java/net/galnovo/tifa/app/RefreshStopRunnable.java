/*
 * Stops the refresh spinner on the activity that owns the given page-load listener.
 */
package net.galnovo.tifa.app;

class RefreshStopRunnable implements Runnable {

	final PageLoadListener listener;

	RefreshStopRunnable(PageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.loadingLayout.setRefreshing(false);
	}
}
