/*
 * Passes each title the web view receives on to the fragment's receiverTitleListener with
 * titleType 2, but only for remote URLs and only when a listener is set.
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.webview.TIFAWebView;

class FragmentTitleListener implements TIFAWebView.OnReceiveTitleListener {

	final TIFAWebViewFragment fragment;

	FragmentTitleListener(TIFAWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveTitle(TIFAWebView view, String title) {
		if (fragment.isRemoteUrl && fragment.receiverTitleListener != null) {
			fragment.receiverTitleListener.onReceiveTitle(fragment, title, 2);
		}
	}

}
