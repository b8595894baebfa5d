/*
 * Selects pay type 4 and marks offline pay as chosen; when points pay is on it shows a centred
 * toast and sets payWayState to 2, otherwise to 1.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

import com.mirolio.pay.util.PayUtils;

class SelectModeFourListener implements View.OnClickListener {
    final PayCashierDeskActivity activity;

    SelectModeFourListener(PayCashierDeskActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.switchPayType(4);
        activity.offlinePaySelected = true;
        // pointPay is a static flag of the activity class, read at click time.
        if (PayCashierDeskActivity.pointPay) {
            PayUtils.ToastCenter(activity.getApplicationContext(), "线下支付不支持使用积分");
            activity.payWayState = 2;
        } else {
            activity.payWayState = 1;
        }
    }
}
