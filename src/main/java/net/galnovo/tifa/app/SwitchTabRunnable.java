package net.galnovo.tifa.app;

import android.app.Activity;

import net.galnovo.tifa.util.LOG;

class SwitchTabRunnable implements Runnable {

	final TIFAHomeActivity.TabChangeHandler tabState;
	final int index;

	SwitchTabRunnable(TIFAHomeActivity.TabChangeHandler handler, int index) {
		this.tabState = handler;
		this.index = index;
	}

	@Override
	public void run() {
		// Looks the tab's activity up by its index as a string. A null result skips the event and
		// keeps its params.
		Activity act2 = tabState.activity.getLocalActivityManager().getActivity(String.valueOf(index));
		LOG.d(TIFAHomeActivity.logTag, "switchTab:" + index + ", " + act2);
		if (act2 != null && act2 instanceof TIFAWebViewActivity) {
			TIFAWebViewActivity tifaWeb = (TIFAWebViewActivity) act2;
			String params = tabState.tabParams.get(index);
			// A missing entry sends an empty string.
			String paramJson = params == null ? "" : params;
			tifaWeb.triggerEvent("SWITCH_MENU", paramJson);
			// Boxed so the object overload of remove runs; params are delivered once.
			tabState.tabParams.remove(Integer.valueOf(index));
		}
	}
}
