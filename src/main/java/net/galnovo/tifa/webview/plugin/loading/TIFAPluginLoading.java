/*
 * A JavaScript-facing plugin that shows and hides one progress dialog, created in onAttach.
 * JavascriptInterface methods are called on the WebView's bridge thread. show and hide therefore
 * only post a task to the Handler and return true at once, and the dialog is touched only by those
 * posted tasks.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginLoading extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginLoading.class.getSimpleName();
    private Handler handler = new Handler();
    LoadingDialog progressDialog;

    @Override
    public void onAttach() {
        progressDialog = new LoadingDialog(this.getContext());
    }

    @JavascriptInterface
    public boolean show(boolean cancelable){
        LOG.d(TAG, "show()");
        handler.post(new ShowProgressTask(this,cancelable));
        return true;
    }

    @JavascriptInterface
    public boolean hide(){
        LOG.d(TAG, "hide()");
        handler.post(new HideProgressTask(this));
        return true;
    }

}
