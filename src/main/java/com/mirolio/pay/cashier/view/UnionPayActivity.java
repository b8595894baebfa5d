/*
 * Screen that shows the UnionPay page: HTML form data passed in the intent is loaded into a
 * WebView. The page reports back through a JavaScript bridge named "ThirdPayBack", whose calls are
 * moved to a main-looper handler. handlePayResult maps the page's result code to success, fail or
 * processing on the shared payment callback once, then leaves the payment activities. Back either
 * reports a pending result or asks the user to confirm leaving.
 */
package com.mirolio.pay.cashier.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.mirolio.pay.R;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.util.PayUtils;

/**
 * 用于加载银联支付页面
 */
public class UnionPayActivity extends BaseActivity {
    /**
     * Loaded only if it starts with "<html>".
     */
    String formData;
    /**
     * Becomes true after the first handled result, so later codes are ignored.
     */
    boolean payFinished = false;
    WebView webView;
    /**
     * 页面通过payState回传的支付结果码
     */
    String payResultCode;
    /**
     * 测试用：http加载按钮
     */
    Button httpButton;
    /**
     * 测试用：https加载按钮
     */
    Button httpsButton;
    /**
     * 测试用：formData 加载按钮
     */
    Button formDataButton;
    /**
     * 测试用：formData test加载按钮
     */
    Button formDataTestButton;
    private Bundle extras;
    String tag = UnionPayActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.pay_activity_bank_unionpay);
        initNoOp();
        initData();
        initViews();
        // The progress dialog is shown after loading has started.
        loadFormData();
        showProgressDialog();
    }

    /**
     * 加载并显示服务端获取的formData
     */
    private void loadFormData() {
        // Null, empty or non-HTML form data loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(formData) && formData.startsWith("<html>")) {
            webView.loadDataWithBaseURL(null, formData, "text/html", "UTF-8", null);
        }
    }

    private void initNoOp() {

    }

    public void initData() {
        extras = this.getIntent().getExtras();
        formData = extras.getString("formData");
    }

    /**
     * 展示退出DialogAlert
     */
    public void showExitDialog() {
        // Non-cancelable, so the user must choose OK or Cancel to leave the dialog.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("你将退出当前操作")
                .setPositiveButton("确定", new ExitDialogListener(this))
                .setNegativeButton("取消", new CancelDialogListener(this))
                .setCancelable(false)
                .create()
                .show();
    }

    private void initViews() {
        initTitleBar();
        setTitle(R.string.pay_union_msg);
        // The title bar's back icon also leads to the exit prompt.
        setTitleLeftIconEvent(new ExitPromptClickListener(this));
        httpButton = (Button) findViewById(R.id.butn_http);
        httpsButton = (Button) findViewById(R.id.butn_https);
        formDataButton = (Button) findViewById(R.id.butn_formdata);
        formDataTestButton = (Button) findViewById(R.id.butn_formdata_test);
        httpButton.setOnClickListener(new HelpClickListener(this));
        httpsButton.setOnClickListener(new BaiduClickListener(this));
        formDataButton.setOnClickListener(new LoadDataClickListener(this));
        formDataTestButton.setOnClickListener(new EmptyClickListener(this));
        webView = (WebView) findViewById(R.id.pay_activity_bank_unionpay_wb);
        configureWebView(webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The bridge is added only from API 17, the level at which only @JavascriptInterface
            // methods are exposed to the page.
            webView.addJavascriptInterface(new JsBridge(), "ThirdPayBack");
        }
    }

    /**
     * 初始化webView
     */
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        configureWebSettings(settings);
        // 移除系统注入的JS接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // These interface names are removed from API 11 on, before any page loads.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

        }
        // The client is set before loadFormData runs, so it covers the first load.
        webView.setWebViewClient(new SslWebViewClient(this));
    }

    /**
     * 配置WebSettings
     */
    private void configureWebSettings(WebSettings settings) {
        // 是否使用JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置是否缩放控制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        settings.setSupportZoom(false);
        // 设置是否支持本地存储
        settings.setDomStorageEnabled(true);
        // 是否使用WideViewport
        settings.setUseWideViewPort(true);
        // 是否使用概述Mode
        settings.setLoadWithOverviewMode(true);
        // 设置缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSaveFormData(true);
        // 5 * 1024 = 5120 bytes for the application cache.
        settings.setAppCacheMaxSize(5 * 1024);
        // 文件缓存路径
        String cache = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath() + "/webcache";
        // The same app-private "webcache" path serves the app cache and, below, the database
        // storage.
        settings.setAppCachePath(cache);
        // 设置是否允许访问文件
        settings.setAllowFileAccess(false);
        // 设置是否使用AppCache
        settings.setAppCacheEnabled(true);
        // 设置是否使用数据库存储
        settings.setDatabaseEnabled(true);
        // 设置数据库存储路径
        settings.setDatabasePath(cache);
        // 不允许文件URL中的JS访问任意来源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, and every other key goes to the default handling.
        boolean retflag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A stored result code is reported first; without one, the user is asked before
            // leaving.
            if (!TextUtils.isEmpty(payResultCode)) {
                handlePayResult(payResultCode);
            } else {
                showExitDialog();
            }
        } else {
            retflag = super.onKeyDown(keyCode, event);
        }
        return retflag;
    }

    /**
     * 处理支付结果
     */
    public void handlePayResult(String returnCode) {
        // Example: "3" sends "processing". Any other non-empty code sends no result but still
        // marks the payment finished and exits.
        if (!TextUtils.isEmpty(returnCode) && payFinished == false) {
            // 返回码（0--支付成功；1--支付失败；3--处理中）
            switch (returnCode) {
                case "0":
                    Common.mCallback.payResult("success");
                    break;
                case "1":
                    Common.mCallback.payResult("fail");
                    break;
                case "3":
                    Common.mCallback.payResult("processing");
                    break;
                default:
                    break;
            }
            // Set before exiting so a second back press or bridge call cannot report again.
            payFinished = true;
            PayUtils.exitActivity();
        }
    }

    /**
     * JS桥接
     */
    class JsBridge {
        /**
         * Gives the JsCallRunnable a way to reach the activity from the bridge.
         */
        final UnionPayActivity activity = UnionPayActivity.this;

        @JavascriptInterface
        public void back(String success) {
            // JavaScript calls arrive off the UI thread, so the work is posted to the main-looper
            // handler.
            handler.post(new JsCallRunnable(this, success));
        }

        @JavascriptInterface
        public void payState(String success) {
            // The code string becomes the message's what value; it must parse as an integer.
            handler.sendEmptyMessage(Integer.valueOf(success));
        }
    }

    /**
     * JS通信回调
     */
    Handler handler = new UnionPayHandler(this, Looper.getMainLooper());

}
