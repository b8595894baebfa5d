/*
 * Exposes three app-level calls to page JavaScript: checking whether a package is installed,
 * launching one, and exiting the whole app. Each call hands its work to AppUtil or
 * TIFAActivityManager, using the plugin's context.
 */
package net.galnovo.tifa.webview.plugin.app;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.app.TIFAActivityManager;
import net.galnovo.tifa.util.AppUtil;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginApp extends WebViewJavaScriptPlugin {

    @Override
    protected void onAttach() {

    }

    @JavascriptInterface
    public boolean isInstall(String pkgName) {
        // An empty or null package name returns false without asking AppUtil.
        return TextUtils.isEmpty(pkgName) ? false : AppUtil.isAppInstalled(getContext(), pkgName);
    }

    @JavascriptInterface
    public boolean open(String pkgName) {
        return AppUtil.launchApp(getContext(), pkgName);
    }

    @JavascriptInterface
    public void exit() {
        TIFAActivityManager.getInstance().exitApp();
    }


}
