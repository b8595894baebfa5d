/*
 * Exposes toast, alert and confirm methods to page JavaScript. WebView calls these methods off the
 * main thread, so each one only packs its arguments into a task and posts it to a handler bound to
 * the main looper. The toast or dialog is shown there, and dialog buttons later call back into
 * JavaScript by function name.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginDialog extends WebViewJavaScriptPlugin {

    static final String TAG=TIFAPluginDialog.class.getSimpleName();

    private Handler handler=new Handler(Looper.getMainLooper());
    Activity activity;

    @Override
    public void onAttach() {
        // The toast tasks read this reference.
        activity = getActivity();
    }


    @JavascriptInterface
    public void tip(String message){
        handler.post(new TipToastTask(this, message));
    }

    @JavascriptInterface
    public void showTips(String text){
    	// Null or empty text is dropped here, whereas tip() posts whatever text it receives.
    	if (!TextUtils.isEmpty(text)) {
    		handler.post(new TipsToastTask(this, text));
		}
    }


    @JavascriptInterface
    public void alert(String title, String message, String buttonText, String callback){
        LOG.d(TAG, "alert:" + title);
        handler.post(new AlertTask(this, title, message,buttonText, callback));
    }

    @JavascriptInterface
    public void confirm(String title, String message, String btnLable1, String btnCallback1, String btnLabel2, String btnCallback2){
        // The first label and callback become the negative button; the second pair becomes the
        // positive button.
        handler.post(new ConfirmTask(this, title, message, btnLable1, btnCallback1, btnLabel2, btnCallback2));
    }

}
