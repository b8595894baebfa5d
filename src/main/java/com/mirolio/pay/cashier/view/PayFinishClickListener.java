/*
 * Ends the payment-finished screen on a tap by delegating to the activity's finishPayment.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class PayFinishClickListener implements View.OnClickListener {
    final PayFinishActivity activity;

    PayFinishClickListener(PayFinishActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finishPayment();
    }
}
