/*
 * Callbacks a hosting activity offers: back-key handling, slide-back toggling and its action bar.
 */
package net.galnovo.tifa.webview;

import net.galnovo.tifa.app.ActionBar;

public interface ITIFAWebViewActivity {

	void setIsWebHandleOnBack(boolean isWebHandleOnBack);

	void unableSlideBack();
	void enableSlideBack();

	ActionBar getActivityActionBar();
}
