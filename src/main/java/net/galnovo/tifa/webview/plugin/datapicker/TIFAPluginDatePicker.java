/*
 * Lets page JavaScript ask for a date. selectDate posts a DatePickerTask to the main looper, where
 * the dialog can be shown, and the picked date comes back through the given callback id.
 */
package net.galnovo.tifa.webview.plugin.datapicker;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginDatePicker extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginDatePicker.class.getSimpleName();
    /**
     * Shared with DatePickerTask and DateSetListener: cleared when a dialog opens, set after its
     * first answer.
     */
    boolean isOnDateSet;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach() {

    }

    @JavascriptInterface
    public void selectDate(long time, final String callbackId) {
        LOG.d(TAG, "select:" + time + ", " + callbackId);
        handler.post(new DatePickerTask(this, time, callbackId));

    }

}
