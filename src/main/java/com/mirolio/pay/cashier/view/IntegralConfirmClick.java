/*
 * Pay-button listener for the points screen; it does no work itself and only calls balancePayVery
 * on the activity's view callback.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class IntegralConfirmClick implements View.OnClickListener {

    final PayAccountIntegralActivity activity;

    IntegralConfirmClick(PayAccountIntegralActivity activity) {
        this.activity = activity;
    }

    //支付确定按钮的回调
    @Override
    public void onClick(View v) {
        activity.view.balancePayVery();
    }
}
