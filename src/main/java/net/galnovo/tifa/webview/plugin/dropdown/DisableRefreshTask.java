/*
 * Turns off pull-to-refresh in the hosting container, on the main thread, after JavaScript calls
 * disable(); it is skipped when no container is found.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

import net.galnovo.tifa.webview.ITIFAWebViewContainer;

class DisableRefreshTask implements Runnable {
    final TIFAPluginDropdown plugin;

    DisableRefreshTask(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        ITIFAWebViewContainer fragment = plugin.getTIFAWebViewFragment();
        if (fragment != null) {
            fragment.disablePullToRefresh();
        }
    }
}
