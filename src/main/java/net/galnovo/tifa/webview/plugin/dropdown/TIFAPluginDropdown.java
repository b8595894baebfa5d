/*
 * Connects the container's pull-to-refresh to page JavaScript. onAttach installs a listener so
 * that each pull reaches doRefresh. enable() stores the callback name and turns the gesture on,
 * and show() and hide() drive the spinner only while it is enabled. The JavaScript-facing methods
 * write the flag and callback on the calling thread, then post the UI work to the main-looper
 * handler.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.ITIFAWebViewContainer;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

/**
 * 下拉刷新
 */
public class TIFAPluginDropdown extends WebViewJavaScriptPlugin{

    static final String TAG=TIFAPluginDropdown.class.getSimpleName();

    private String pullToRefreshCallback;

    private Handler handler=new Handler(Looper.getMainLooper());

    private boolean enable;

    @Override
    public void onAttach() {
        ITIFAWebViewContainer fragment=getTIFAWebViewFragment();
        if (fragment!=null) {
            fragment.setOnRefreshListener(new RefreshListener(this));
        }
    }

    /**
     * Runs on the main thread, triggered by a pull or by ShowRefreshTask. With no callback stored,
     * the spinner is hidden after 300 ms so it does not stay visible.
     */
    final void doRefresh(){
        LOG.d(TAG, "onRefresh....");
        if (pullToRefreshCallback!=null) {
            getTIFAWebView().callJavaScriptCallback(pullToRefreshCallback);
        } else {
            handler.postDelayed(new DelayedHideRefreshTask(this), 300);
        }
    }

    @JavascriptInterface
    public void enable(String fn){
        enable=true;
        pullToRefreshCallback=fn;
        handler.post(new EnableRefreshTask(this));
    }

    @JavascriptInterface
    public void disable(){
        // The stored callback is kept, so a later enable() call replaces it.
        enable=false;
        handler.post(new DisableRefreshTask(this));
    }

    @JavascriptInterface
    public void show(){
        LOG.d(TAG, "show:" + enable);
        if (enable) {
            handler.post(new ShowRefreshTask(this));
        }
    }

    @JavascriptInterface
    public void hide(){
        LOG.d(TAG, "hide:" + enable);
        if (enable) {
            handler.post(new HideRefreshTask(this));
        }
    }

}
