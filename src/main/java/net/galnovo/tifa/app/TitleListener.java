/*
 * For remote URLs, copies each title the web view receives into the activity's title; local pages
 * keep their existing title.
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.webview.TIFAWebView;

class TitleListener implements TIFAWebView.OnReceiveTitleListener {

	final TIFADirectWebViewActivity activity;

	TitleListener(TIFADirectWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveTitle(TIFAWebView view, String title) {
		if(activity.isRemoteUrl){
			activity.setTitle(title);
		}
	}

}
