/*
 * For a tab switch, looks up the tab's activity in the local activity manager using the tab index
 * as its id, and sends it a SWITCH_MENU event when it is a TIFAWebViewActivity.
 */
package net.galnovo.tifa.app;

import android.app.Activity;

import net.galnovo.tifa.util.LOG;

class SwitchTabRunnable implements Runnable {

	final TIFAHomeActivity.TabChangeHandler handler;
	final int index;

	SwitchTabRunnable(TIFAHomeActivity.TabChangeHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}

	@Override
	public void run() {
		Activity tabActivity = handler.activity.getLocalActivityManager().getActivity(String.valueOf(index));
		LOG.d(TIFAHomeActivity.logTag, "switchTab:" + index + ", " + tabActivity);
		if (tabActivity != null && tabActivity instanceof TIFAWebViewActivity) {
			TIFAWebViewActivity tifaWeb = (TIFAWebViewActivity) tabActivity;
			String params = handler.tabParams.get(index);
			// A missing parameter entry is sent as an empty string, and the entry is then removed
			// so the same parameters are delivered only once.
			String paramJson = params == null ? "" : params;
			tifaWeb.triggerEvent("SWITCH_MENU", paramJson);
			handler.tabParams.remove(Integer.valueOf(index));
		}
	}
}
