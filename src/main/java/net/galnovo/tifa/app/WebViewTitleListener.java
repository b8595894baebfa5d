/*
 * Applies fragment titles to the hosting activity: for titleType 1, an empty title hides the
 * action bar instead of being shown, while any other type sets the title as given, even when it is
 * empty.
 */
package net.galnovo.tifa.app;

import android.text.TextUtils;
import android.view.View;

class WebViewTitleListener implements TIFAWebViewFragment.ReceiveTitleListener {

	final TIFAWebViewActivity activity;

	WebViewTitleListener(TIFAWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveTitle(TIFAWebViewFragment fragment, String title, int titleType) {
		if (titleType == 1) {
			if (!TextUtils.isEmpty(title)) {
				activity.setTitle(title);
			}
			else {
				activity.getActivityActionBar().setVisibility(View.GONE);
			}
		}
		else {
			activity.setTitle(title);
		}
	}
}
