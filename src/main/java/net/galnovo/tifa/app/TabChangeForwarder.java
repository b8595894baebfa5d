/*
 * Converts TabHost tab ids to ints and passes them to the tab activity's tabChangeListener when
 * one is set.
 */
package net.galnovo.tifa.app;

import android.widget.TabHost;

class TabChangeForwarder implements TabHost.OnTabChangeListener {

	final TIFATabActivity activity;

	TabChangeForwarder(TIFATabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (activity.tabChangeListener != null) {
			// Integer.parseInt throws NumberFormatException if a tab id is not a decimal number.
			activity.tabChangeListener.onTabChange(Integer.parseInt(tabId));
		}
	}
}
