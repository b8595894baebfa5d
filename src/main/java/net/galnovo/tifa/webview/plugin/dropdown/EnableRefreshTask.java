/*
 * Turns on pull-to-refresh in the hosting container, on the main thread, after JavaScript calls
 * enable(); it is skipped when no container is found.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

import net.galnovo.tifa.webview.ITIFAWebViewContainer;

class EnableRefreshTask implements Runnable {
    final TIFAPluginDropdown plugin;

    EnableRefreshTask(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        ITIFAWebViewContainer fragment = plugin.getTIFAWebViewFragment();
        if (fragment != null) {
            fragment.enablePullToRefresh();
        }
    }
}
