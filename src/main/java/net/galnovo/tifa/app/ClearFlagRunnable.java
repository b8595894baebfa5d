/*
 * Runnable that resets the home activity's backPressed flag to false when run.
 */
package net.galnovo.tifa.app;

class ClearFlagRunnable implements Runnable {

	final TIFAHomeActivity activity;

	ClearFlagRunnable(TIFAHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressed = false;
	}

}
