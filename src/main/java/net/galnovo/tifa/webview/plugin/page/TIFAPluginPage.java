/*
 * JavaScript bridge for page-level actions in the web view. JavascriptInterface methods are called
 * on a WebView background thread rather than the main thread, so each UI-touching action is
 * wrapped in a task and posted to a main-looper Handler; only getData answers synchronously.
 */
package net.galnovo.tifa.webview.plugin.page;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.ITIFAWebViewActivity;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

/**
 * 页面操作插件
 */
public class TIFAPluginPage extends WebViewJavaScriptPlugin {

    private static final String TAG = TIFAPluginPage.class.getSimpleName();

    private Handler handler = new Handler(Looper.getMainLooper());

    public TIFAPluginPage() {
    }

    @Override
    public void onAttach() {

    }

    /**
     * 新开页面
     */
    @JavascriptInterface
    public void open(String url, String data) {
        LOG.i(TAG, "open:" + url + ",  " + data);
        handler.post(new OpenPageTask(this, url, data));
    }

    /**
     * The arguments are url then title. Only url is used.
     */
    @JavascriptInterface
    public void openSystemChrome(String url, String title) {
        LOG.i(TAG, "open:" + url + ",  " + title);
        handler.post(new OpenBrowserTask(this, url));
    }

    @JavascriptInterface
    public String getData() {
        // A null value is mapped to an empty string, so the JavaScript side never receives null.
        String data = getTIFAWebView().getData();
        return data == null ? "" : data;
    }

    /**
     * 关闭当前页面
     *
     * @param url   指定跳转页面地址
     * @param param 返回时传入的参数
     */
    @JavascriptInterface
    public void back(String url, String param) {
        LOG.i(TAG, "back:" + url + "," + param);
        // FinishPageTask takes data before url, so param is passed first as the returned "data"
        // extra and url second.
        handler.post(new FinishPageTask(this, param, url));
    }

    /**
     * 滑动返回操作
     */
    @JavascriptInterface
    public void swipeBack(boolean flag) {
        LOG.d(TAG, "swipeBack:" + flag);
        // The activity is looked up here, on the bridge thread, and handed to the task; a null
        // result makes the task a no-op.
        ITIFAWebViewActivity webViewActivity = getTIFAWebViewActivity();
        handler.post(new SlideBackTask(this, webViewActivity, flag));
    }
}
