/*
 * Lets page JavaScript pass a URL to whatever activity handles ACTION_VIEW for it. The boolean
 * result tells whether any activity could be started.
 */
package net.galnovo.tifa.webview.plugin.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginBrowser extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginBrowser.class.getSimpleName();


    @Override
    public void onAttach() {
    }

    @JavascriptInterface
    public boolean open(String url) {
        LOG.d(TAG, "open:" + url);
        // An ActivityNotFoundException, thrown when no installed activity accepts the intent,
        // becomes a false result instead of reaching JavaScript; other exceptions are not caught
        // here.
        try {
            openBrowser(getContext(), url);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 使用浏览器打开url
     */
    private static void openBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
