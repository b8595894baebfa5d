package net.galnovo.tifa.webview.plugin.menu;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

/**
 * 菜单操作插件
 */
public class TIFAPluginMenu extends WebViewJavaScriptPlugin {

    private static final String TAG = TIFAPluginMenu.class.getSimpleName();

    /**
     * Calls on the JavaScript interface arrive off the UI thread, so UI work is posted to the main
     * looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public TIFAPluginMenu() {

    }

    @Override
    public void onAttach() {

    }

    /**
     * 切换菜单
     */
    @JavascriptInterface
    public void switchMenu(int index, String tabParam) {
        // Returns at once. The switch runs later on the main thread, and tabParam is passed on as
        // the tab's parameter.
        handler.post(new SwitchTabTask(this, index, tabParam));
    }
}
