/*
 * Hides the pull-to-refresh spinner 300 ms after a pull when the page registered no refresh
 * callback; it does nothing if no container is found.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

import net.galnovo.tifa.webview.ITIFAWebViewContainer;

class DelayedHideRefreshTask implements Runnable {
    final TIFAPluginDropdown plugin;

    DelayedHideRefreshTask(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        ITIFAWebViewContainer fragment = plugin.getTIFAWebViewFragment();
        if (fragment != null) {
            fragment.hideRefresh();
        }
    }
}
