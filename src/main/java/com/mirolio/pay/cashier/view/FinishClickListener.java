/*
 * Click handler that closes the WebViewActivity it was built with by calling finish.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    FinishClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
