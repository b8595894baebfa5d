/*
 * Forwards named events from page JavaScript into the app's EventBus. trigger wraps the event and
 * its data in a TriggerTask and posts it to the main looper, so EventBus.post runs on the main
 * thread.
 */
package net.galnovo.tifa.webview.plugin.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginCore extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginCore.class.getSimpleName();
    Handler handle = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach() {

    }

    @JavascriptInterface
    public void trigger(String event, String data) {
        LOG.i(TAG, "tigger:" + event + ", " + data);
        handle.post(new TriggerTask(this, event, data));
    }
}
