/*
 * Forwards the container's pull gesture to the plugin's doRefresh, which either calls the page's
 * callback or hides the spinner.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TIFAPluginDropdown plugin;

    RefreshListener(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onRefresh() {
        plugin.doRefresh();
    }
}
