/*
 * Shows a web page whose URL comes in the intent's "url" extra, such as the banner page opened
 * from the bank-card payment screen. It has its own back row that finishes the screen, turns on
 * JavaScript and DOM storage, disables caching, and sets a page client and a chrome client on the
 * WebView.
 */
package com.mirolio.pay.cashier.view;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirolio.pay.R;

public class WebViewActivity extends BaseActivity {
    protected String tag = WebViewActivity.class.getSimpleName();
    private LinearLayout backLayout;
    TextView pageTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviwe);
        // Read before initViews because loadUrl needs it.
        url = getIntent().getStringExtra("url");
        initViews();
    }

    /**
     * These fields are set in initViews, which onCreate calls after setContentView.
     */
    WebView webView;
    private String url;
    ProgressBar progressBar;

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.pay_self_goback_lay);
        pageTitleView = (TextView) findViewById(R.id.pay_self_title_name_tx);
        // The custom back row finishes the screen.
        backLayout.setOnClickListener(new FinishClickListener(this));
        webView = (WebView) findViewById(R.id.webview_goodlist);
        progressBar = (ProgressBar) findViewById(R.id.pb_goodslist);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every visit fetch the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // A null URL, when the extra is missing, is passed to loadUrl unchanged.
        webView.loadUrl(url);
        bindWebClient();
    }

    private void bindWebClient() {
        // Page and chrome clients are attached right after loading begins.
        webView.setWebViewClient(new WebViewPageClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
    }
}
