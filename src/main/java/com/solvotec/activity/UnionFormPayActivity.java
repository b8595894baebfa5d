/*
 * Shows a bank-card payment form in a screenshot-blocked WebView and reports a result code ("0",
 * "1" or "3") back to the caller. The form arrives as the "formData" extra. A string starting with
 * <html> is rendered, and one starting with http is posted to. Page script calls back through the
 * ThirdPayBack bridge: payState stores a code via ResultHandler, and back finishes at once. The
 * back key finishes with the stored code, or asks first and then finishes with "3".
 */
package com.solvotec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirolio.jzepaywallet.R;

import org.apache.http.util.EncodingUtils;

public class UnionFormPayActivity extends Activity {
    WebView webView;
    /**
     * Last code from payState, null until the page sends one; a non-empty value lets the back key
     * finish without asking.
     */
    String pendingResult;
    String TAG = UnionFormPayActivity.class.getSimpleName();
    /**
     * Default markup that loadFormData always overwrites in onCreate before loadFormContent reads
     * it, so it never reaches the WebView.
     */
    private String formHtml = "<html><head><meta http-equiv=\\\"Content-Type\\\" " +
            "content=\\\"text\\/html; charset=UTF-8\\\"\\/><\\/head><body><form " +
            "id = \\\"pay_form\\\" action=\\\"https:\\/\\/101.231" +
            ".204.80:5000\\/gateway\\/api\\/frontTransReq.do\\\" " +
            "method=\\\"post\\\"><input type=\\\"hidden\\\" name=\\\"accNo\\\" " +
            "id=\\\"accNo\\\" " +
            "value=\\\"6216261000000000018\\\"\\/><input type=\\\"hidden\\\" name=\\\"txnType\\\" " +
            "id=\\\"txnType\\\" value=\\\"01\\\"\\/><input type=\\\"hidden\\\" " +
            "name=\\\"reqReserved\\\" id=\\\"reqReserved\\\" value=\\\"open\\\"\\/><input " +
            "type=\\\"hidden\\\" " +
            "name=\\\"frontUrl\\\" id=\\\"frontUrl\\\" value=\\\"https:\\/\\/pay.wallet" +
            ".example\\/epaygate\\/mb\\/UpmpQuickReturnUrl.htm\\\"\\/><input type=\\\"hidden\\\" " +
            "name=\\\"backUrl\\\" id=\\\"backUrl\\\" " +
            "value=\\\"https:\\/\\/pay.wallet" +
            ".example\\/epaygate\\/UpmpQuickNotifyUrl.htm\\\"\\/><input type=\\\"hidden\\\" " +
            "name=\\\"orderId\\\" id=\\\"orderId\\\" " +
            "value=\\\"2016111817296\\\"\\/>" +
            "<input type=\\\"hidden\\\" name=\\\"customerInfo\\\" id=\\\"customerInfo\\\" " +
            "value=\\\"e2NlcnRpZklkPTM0MTEyNjE5NzcwOTIxODM2NiZjdXN0b21lck5tPeWFqOa4oOmBkyZjZXJ0" +
            "aWZUcD0wMSZwaG9uZU5vPTEzNTUyNTM4MzA2fQ==\\\"\\/>" +
            "<input type=\\\"hidden\\\" name=\\\"bizType\\\" id=\\\"bizType\\\" " +
            "value=\\\"000301\\\"\\/><input type=\\\"hidden\\\" name=\\\"txnSubType\\\" " +
            "id=\\\"txnSubType\\\" value=\\\"01\\\"\\/><input type=\\\"hidden\\\" " +
            "name=\\\"encoding\\\" id=\\\"encoding\\\" value=\\\"UTF-8\\\"\\/><input " +
            "type=\\\"hidden\\\" " +
            "name=\\\"merId\\\" id=\\\"merId\\\" value=\\\"MERCHANT_ID\\\"\\/><input " +
            "type=\\\"hidden\\\" name=\\\"txnTime\\\" id=\\\"txnTime\\\" " +
            "value=\\\"20161118195059\\\"\\/><input type=\\\"hidden\\\" " +
            "name=\\\"signature\\\" id=\\\"signature\\\" " +
            "value=\\\"NP7HEtHCjO4aTzq7R5\\/p3WdYNRA00UrhD4IyXgXZ7uae5GuEfjS+Eq1ZD2811a+IgvYRd8JaKU" +
            "srnZ12LEWIckmKhqBeCo7fRepwpK8v260Azf5MTTYWeWHQ1XSDjhurQaHD6iYKiVYbjgpHUzR5uKLGdEu2rAiSpgFkG2hSM" +
            "0kDREXOpRhefmU7GJicSm5kQ50lEhIP97RvTAI3SbqXDsUhDvRQavvkiWoT\\/SXUfspYJuBmxpQDIsSJfVvUzp4GyHoD0U4N" +
            "CEIc4Fs5cqaQ+nBkK40FAExd9eHOdOlT57jVEgHBeGu3wSR3Gs9039gW5lq6FKi\\/h8y95jpbrkPhsg==\\\"\\/>" +
            "<input type=\\\"hidden\\\" name=\\\"version\\\" id=\\\"version\\\" " +
            "value=\\\"5.0.0\\\"\\/><input type=\\\"hidden\\\" name=\\\"accType\\\" " +
            "id=\\\"accType\\\" " +
            "value=\\\"01\\\"\\/><input type=\\\"hidden\\\" name=\\\"channelType\\\" " +
            "id=\\\"channelType\\\" value=\\\"07\\\"\\/>" +
            "<input type=\\\"hidden\\\" name=\\\"txnAmt\\\" " +
            "id=\\\"txnAmt\\\" value=\\\"10900\\\"\\/><input type=\\\"hidden\\\" " +
            "name=\\\"signMethod\\\" id=\\\"signMethod\\\" value=\\\"01\\\"\\/>" +
            "<input type=\\\"hidden\\\" name=\\\"accessType\\\" id=\\\"accessType\\\" " +
            "value=\\\"0\\\"\\/><input type=\\\"hidden\\\" name=\\\"currencyCode\\\" " +
            "id=\\\"currencyCode\\\" value=\\\"156\\\"\\/><input type=\\\"hidden\\\" " +
            "name=\\\"certId\\\" id=\\\"certId\\\" " +
            "value=\\\"68759663125\\\"\\/>" +
            "<\\/form><\\/body><script " +
            "type=\\\"text\\/javascript\\\">document.all.pay_form.submit();<\\/script><\\/html>";

    /**
     * Set once a result is accepted, so later calls from the bridge, dialog or back key do
     * nothing.
     */
    boolean resultSent = false;
    int payMode = 1;
    /**
     * Bound to the main looper so bridge calls, which arrive off the UI thread, change activity
     * state on the UI thread.
     */
    Handler resultHandler = new ResultHandler(this, Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager
                .LayoutParams.FLAG_SECURE);
        setContentView(R.layout.thirdpay_web_lay);
        // Order matters: the form string and the webView field must both be set before
        // loadFormContent uses them.
        loadFormData();
        initWebView();
        loadFormContent();
    }

    private void loadFormContent() {
        // A missing extra leaves formHtml null, which isEmpty treats as empty, so nothing loads; a
        // string starting with neither prefix is also ignored.
        if (!TextUtils.isEmpty(formHtml)) {
            if (formHtml.startsWith("<html>")) {
                // Rendered as UTF-8 HTML with a null base URL, so relative links in it have
                // nothing to resolve against.
                webView.loadDataWithBaseURL(null, formHtml, "text/html", "UTF-8", null);
            } else if (formHtml.startsWith("http")) {
                // The string is the target URL, and EncodingUtils turns that same string into the
                // posted body bytes.
                webView.postUrl(formHtml, EncodingUtils.getBytes(formHtml, "BASE64"));
            }
        }
    }

    public void loadFormData() {
        formHtml = getIntent().getStringExtra("formData");
    }

    public void showExitDialog() {
        // Only the buttons close it: confirm finishes with "3", and cancel just dismisses.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("你将退出当前操作")
                .setPositiveButton("确定",
                        new ConfirmClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this))
                .setCancelable(false)
                .create()
                .show();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void initWebView() {
        webView = (WebView) findViewById(R.id.thirdpay_wv);
        configureWebView(webView);
        // The bridge is only added from API 17, where script can reach only @JavascriptInterface
        // methods; on older devices the page has no way to report back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page script calls back and payState on window.ThirdPayBack.
            webView.addJavascriptInterface(new JsBridge(), "ThirdPayBack");
        }
    }

    private void configureWebView(WebView wv) {
        configureSettings(wv.getSettings());
        // Strips these names from the page's script scope in case they were added, so ThirdPayBack
        // is the only bridge this class sets up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv.removeJavascriptInterface("searchBoxJavaBridge_");
            wv.removeJavascriptInterface("accessibility");
            wv.removeJavascriptInterface("accessibilityTraversal");
        }
        wv.setWebViewClient(new SslErrorClient(this));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);//可以使用localStorage
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSaveFormData(true);
        // 5 * 1024 = 5120 bytes for the application cache.
        settings.setAppCacheMaxSize(5 * 1024);
        // One private app directory with /webcache appended holds both the app cache and the web
        // databases.
        String cachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath() + "/webcache";
        settings.setAppCachePath(cachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(cachePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True by default, so a back press is consumed here and never reaches Activity's own
        // finish.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Without a code from payState, the user must confirm leaving, which yields "3".
                if (!TextUtils.isEmpty(pendingResult)) {
                    finishWithResult(pendingResult);
                } else {
                    showExitDialog();
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    public void finishWithResult(String result) {
        // Empty input is ignored and does not set resultSent, so the first accepted result wins.
        if (!TextUtils.isEmpty(result) && !resultSent) {
            // Each branch puts the code into the launching intent's "data" extra and returns it
            // with RESULT_OK; for example, back("1") from the page gives data "1". Any other
            // non-empty string still finishes, but without setting a result.
            switch (result) {
                case "0":
                    setResult(Activity.RESULT_OK, getIntent().putExtra("data", "0"));
                    break;
                case "1":
                    setResult(Activity.RESULT_OK, getIntent().putExtra("data", "1"));
                    break;
                case "3":
                    setResult(Activity.RESULT_OK, getIntent().putExtra("data", "3"));
                    break;
            }
            // Set before finish, so a second call arriving while the activity closes does nothing.
            resultSent = true;
            finish();
        }
    }

    /**
     * Object exposed to page script. Its methods run on a WebView thread, so both hand work to
     * resultHandler instead of touching the activity directly.
     */
    class JsBridge {
        final UnionFormPayActivity activity = UnionFormPayActivity.this;

        @JavascriptInterface
        public void back(final String result) {
            // Posting keeps setResult and finish on the main thread; BackCallbackRunnable reaches
            // the activity through the activity field.
            resultHandler.post(new BackCallbackRunnable(this, result));
        }

        @JavascriptInterface
        public void payState(final String result) {
            // The text becomes the message code; for example, "1" sets pendingResult to "1".
            // Non-numeric text makes Integer.valueOf throw NumberFormatException on the bridge
            // thread.
            resultHandler.sendEmptyMessage(Integer.valueOf(result));
        }
    }
}
