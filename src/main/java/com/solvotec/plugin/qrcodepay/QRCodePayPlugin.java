/*
 * Opens the two-tab pay screen from JavaScript and passes scans back to a web callback through the
 * event bus instead of an activity result. open stores the callback and replaces the bus listener.
 * The scanner child then posts a SCAN_CODE event, whose data the listener quotes and passes to
 * that callback. The listener is removed when the host activity is destroyed.
 */
package com.solvotec.plugin.qrcodepay;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.solvotec.plugin.qrcode.QRCodeScanActivity;

import net.galnovo.tifa.event.Event;
import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.event.EventListener;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.json.JSONObject;

public class QRCodePayPlugin extends WebViewJavaScriptPlugin {
    final static String TAG = QRCodePayPlugin.class.getSimpleName();

    /**
     * Event type shared with QRCodeScanPayActivity; only events of this type reach the JavaScript
     * callback.
     */
    public static final String ACTION_TAG = "SCAN_CODE";

    final static int REQ_CODE_SCAN_QRCODE = 999;

    String mCallback;

    EventListener observer;

    @Override
    protected void onAttach() {
        // kept as the observer, so it leaves the bus when open replaces it or the host is destroyed
        EventBus.getInstance().addListener(observer = new EventListener() {
            @Override
            public void onEvent(Event e) {

            }
        });
    }

    @JavascriptInterface
    public void open(int type, String callback){
        mCallback = callback;
        // The listener is rebuilt before the screen starts, so the previous one, including the
        // empty one from onAttach, leaves the bus and no event is delivered twice.
        initObserver();
        Intent intent = new Intent(getActivity(), UXunQRScanActivity.class).putExtra(UXunQRScanActivity.Params.TYPE, type);
        intent.putExtra(QRCodeScanActivity.Param.TITLE, "扫一扫");
        intent.putExtra(QRCodeScanActivity.Param.DESC, "");
        startActivityForResult(intent, REQ_CODE_SCAN_QRCODE);
    }

    @JavascriptInterface
    public void reloadingScan(){
        // Posts a QRCODE_STATE event with empty data to the bus; this plugin's own listener
        // ignores it, since it only handles SCAN_CODE.
        EventBus.getInstance().post("QRCODE_STATE", "");
    }

    @Override
    protected void onHostActivityActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; the scanned text arrives through the bus listener, not through
        // this result.
        Log.d(TAG, "onHostaCTIVITYresult:" + requestCode + ", " + resultCode);
    }

    private void initObserver() {
        if(null != observer){
            EventBus.getInstance().removeListener(observer);
        }
        observer = new EventListener() {
            @Override
            public void onEvent(Event event) {
                if (event.type.equals(ACTION_TAG)) {
                    String code = event.data;
                    // the scanned text is quoted and escaped so it cannot break out of the JS string
                    getTIFAWebView().callJavaScriptCallback(mCallback, JSONObject.quote(code));
                }
            }
        };
        EventBus.getInstance().addListener(observer);
    }

    @Override
    protected void onHostActivityDestroy() {
        super.onHostActivityDestroy();
        if(null != observer){
            EventBus.getInstance().removeListener(observer);
        }
    }
}
