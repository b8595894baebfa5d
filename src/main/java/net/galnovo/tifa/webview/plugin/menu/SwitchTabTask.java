/*
 * Runnable posted to the main thread that asks the current home activity instance to switch to
 * tabIndex, passing tabParam along; when no instance exists the request is silently dropped.
 */
package net.galnovo.tifa.webview.plugin.menu;

import net.galnovo.tifa.app.TIFAHomeActivity;

class SwitchTabTask implements Runnable {
    final TIFAPluginMenu menu;
    final int tabIndex;
    final String tabParam;

    SwitchTabTask(TIFAPluginMenu menu, int tabIndex, String tabParam) {
        this.menu = menu;
        this.tabIndex = tabIndex;
        this.tabParam = tabParam;
    }

    @Override
    public void run() {
        TIFAHomeActivity tifaHomeActivity = TIFAHomeActivity.getInstance();
        if (tifaHomeActivity != null) {
            tifaHomeActivity.switchTab(tabIndex, tabParam);
        }
    }
}
