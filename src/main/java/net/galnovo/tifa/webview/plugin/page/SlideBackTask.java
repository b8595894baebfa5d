/*
 * Runnable that toggles swipe-to-go-back on the given web view activity from the main thread: true
 * calls enableSlideBack, false calls unableSlideBack, and a null activity makes it do nothing.
 */
package net.galnovo.tifa.webview.plugin.page;

import net.galnovo.tifa.webview.ITIFAWebViewActivity;

class SlideBackTask implements Runnable {
    final TIFAPluginPage page;
    final ITIFAWebViewActivity activity;
    final boolean enabled;

    SlideBackTask(TIFAPluginPage page, ITIFAWebViewActivity activity, boolean enabled) {
        this.page = page;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (activity != null) {
            if (enabled) {
                activity.enableSlideBack();
            } else {
                activity.unableSlideBack();
            }
        }
    }
}
