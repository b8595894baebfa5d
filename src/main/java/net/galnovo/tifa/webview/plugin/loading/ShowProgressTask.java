/*
 * Shows the plugin's progress dialog if it is hidden, then sets cancelable, so a second show call
 * changes cancelability without showing it again.
 */
package net.galnovo.tifa.webview.plugin.loading;

class ShowProgressTask implements Runnable {
    final boolean cancelable;
    final TIFAPluginLoading plugin;
    ShowProgressTask(TIFAPluginLoading plugin, boolean cancelable) {
        this.plugin = plugin;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        if (!plugin.progressDialog.isShowing()) {
            plugin.progressDialog.show();
        }
        plugin.progressDialog.setCancelable(cancelable);
    }
}
