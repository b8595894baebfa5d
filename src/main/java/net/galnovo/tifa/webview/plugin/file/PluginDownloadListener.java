/*
 * Reports a plugin download back to JavaScript. On success the saved file's absolute path goes to
 * the callback stored on the plugin as a quoted string; on error an empty string is passed
 * instead. Start and progress events are ignored.
 */
package net.galnovo.tifa.webview.plugin.file;

import net.galnovo.tifa.util.LOG;

class PluginDownloadListener extends DownloaderTask.SimpleDownloadListener {
    final TIFAPluginFile plugin;

    PluginDownloadListener(TIFAPluginFile plugin) {
        this.plugin = plugin;
    }

    @Override
    public void success(String url, String file) {
        LOG.d(TIFAPluginFile.TAG, "downloadSuccess:" + url + ", " + file);
        plugin.getTIFAWebView().callJavaScriptCallback(plugin.downloadCallback, "\"" + file + "\"");
    }

    @Override
    public void error(Throwable e) {
        LOG.e(TIFAPluginFile.TAG, "download error:" + e.getMessage());
        plugin.getTIFAWebView().callJavaScriptCallback(plugin.downloadCallback, "\"\"");
    }
}
