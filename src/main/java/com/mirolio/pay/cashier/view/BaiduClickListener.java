/*
 * Click handler that points the activity's web view at a fixed search-site home page, replacing
 * whatever it showed.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class BaiduClickListener implements View.OnClickListener {
    final UnionPayActivity activity;

    BaiduClickListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl("https://www.baidu.com/");
    }
}
