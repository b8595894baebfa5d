/*
 * Asks the payment screen's view entity to send the SMS verification code whenever the get-code
 * label is tapped.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
    final PayVeryActivity activity;

    SendCodeClickListener(PayVeryActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.viewEntity.cardPaySendCode();
    }
}
