/*
 * Stops the refresh spinner on the main thread when JavaScript calls hide() while refresh is
 * enabled; it does nothing without a container.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

import net.galnovo.tifa.webview.ITIFAWebViewContainer;

class HideRefreshTask implements Runnable {
    final TIFAPluginDropdown plugin;

    HideRefreshTask(TIFAPluginDropdown plugin) {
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
