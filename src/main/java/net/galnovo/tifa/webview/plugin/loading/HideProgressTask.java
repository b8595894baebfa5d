/*
 * Dismisses the plugin's own progress dialog if it is showing. onAttach must already have created
 * that dialog.
 */
package net.galnovo.tifa.webview.plugin.loading;

class HideProgressTask implements Runnable {
    final TIFAPluginLoading plugin;
    HideProgressTask(TIFAPluginLoading plugin){
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (plugin.progressDialog.isShowing()) {
            plugin.progressDialog.dismiss();
        }
    }
}
