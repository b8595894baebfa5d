/*
 * Click listener that reads mbActUrl through PayUtils.getShareData and opens WebViewActivity with
 * it as the url extra; TextUtils.isEmpty is true for null and empty text, so either makes the
 * click do nothing.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.util.PayUtils;

class IntegralWebClick implements View.OnClickListener {

    final PayAccountIntegralActivity activity;

    IntegralWebClick(PayAccountIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mbActUrl = PayUtils.getShareData(activity.getApplicationContext(), "mbActUrl");
        if (!TextUtils.isEmpty(mbActUrl)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", mbActUrl);
            activity.startActivity(intent);
        }
    }
}
