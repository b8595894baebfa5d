/*
 * Opens the promotional page behind the bank-card payment screen's discount banner. A tap reads
 * the URL saved in shared data under "mbActUrl" and, only if it is non-empty, starts
 * WebViewActivity with it as the "url" extra.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.util.PayUtils;

class BankBannerClickListener implements View.OnClickListener {
    final PayVeryActivity activity;

    BankBannerClickListener(PayVeryActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        String msg = PayUtils.getShareData(activity.getApplicationContext(), "mbActUrl");
        // A null or empty stored URL leaves the tap with no effect.
        if (!TextUtils.isEmpty(msg)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", msg);
            activity.startActivity(intent);
        }

    }
}
