/*
 * Shows the spinner and then runs doRefresh as if the user had pulled, so a script-triggered show
 * also fires the page's refresh callback.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

import net.galnovo.tifa.webview.ITIFAWebViewContainer;

class ShowRefreshTask implements Runnable {
    final TIFAPluginDropdown plugin;

    ShowRefreshTask(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        ITIFAWebViewContainer fragment = plugin.getTIFAWebViewFragment();
        if (fragment != null) {
            fragment.showRefresh();
        }
        plugin.doRefresh();
    }
}
