/*
 * Reports to page JavaScript the current network type string from the NetworkMonitor singleton,
 * logging it on each call and returning it as given.
 */
package net.galnovo.tifa.webview.plugin.connection;

import android.webkit.JavascriptInterface;

import net.galnovo.tifa.network.NetworkMonitor;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginConnection extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginConnection.class.getSimpleName();

    @Override
    public void onAttach() {
    }

    @JavascriptInterface
    public String getType() {
        String type = NetworkMonitor.getInstance().getCurrentNetworkType();
        LOG.d(TAG, "getType:" + type);
        return type;
    }

}
