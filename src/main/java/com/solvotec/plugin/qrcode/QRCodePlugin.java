/*
 * Bridges a web page to the scanner: JavaScript calls open, which saves the callback name and
 * starts QRCodeScanActivity for a result, and the returned scan text is passed back to that
 * callback. Only the latest callback is kept, so a second open before a result arrives sends the
 * result to the newer callback.
 */
package com.solvotec.plugin.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.json.JSONObject;

public class QRCodePlugin extends WebViewJavaScriptPlugin {
    final static String TAG = QRCodePlugin.class.getSimpleName();
    /**
     * Request code matched in onHostActivityActivityResult to pick out this plugin's scan result.
     */
    final static int REQ_SCAN_QRCODE = 1;

    private String callback;

    @Override
    protected void onAttach() {

    }

    @JavascriptInterface
    public void open(int type, String callback){
        LOG.d(TAG, "open:"+type+", "+callback);
        this.callback = callback;
        Intent intent = new Intent(getActivity(), QRCodeScanActivity.class);
        intent.putExtra(QRCodeScanActivity.Param.TITLE, "扫一扫");
        intent.putExtra(QRCodeScanActivity.Param.DESC, "");
        startActivityForResult(intent, REQ_SCAN_QRCODE);
    }

    @Override
    protected void onHostActivityActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQ_SCAN_QRCODE) if(resultCode == Activity.RESULT_OK){
            String qrcode = data.getStringExtra("qrcode");

            // the scanned text is quoted and escaped so it cannot break out of the JS string
            getTIFAWebView().callJavaScriptCallback(callback, JSONObject.quote(qrcode));
        }
    }

}
