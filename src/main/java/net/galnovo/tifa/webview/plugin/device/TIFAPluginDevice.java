/*
 * Answers the page's request for device details with the JSON string that DeviceInfo builds,
 * unchanged.
 */
package net.galnovo.tifa.webview.plugin.device;

import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginDevice extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginDevice.class.getSimpleName();

    @Override
    public void onAttach() {

    }

    @JavascriptInterface
    public String getInfo() {
        LOG.d(TAG, "getInfo");
        return DeviceInfo.getDeviceInfo();
    }
}
