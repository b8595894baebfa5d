/*
 * Checks points and payment mode before the cashier desk pays. Offline mode (payWayState 2) is
 * rejected with a toast. Otherwise, if points are in use and there is a fee, the point balance
 * must cover the points requested before payByType runs.
 */
package com.mirolio.pay.cashier.view;

import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.util.PayUtils;

class PayConfirmListener implements View.OnClickListener {
    final PayCashierDeskActivity activity;

    PayConfirmListener(PayCashierDeskActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        if (activity.payWayState != 2) {
            // Without points or with a zero fee, no balance check is made and payment goes
            // straight ahead.
            if (!TextUtils.isEmpty(PayCashierDeskActivity.totalPoint) && PayCashierDeskActivity.payFeesMoney > 0.0) {
                Double tpoint = Double.valueOf(PayCashierDeskActivity.totalPoint);
                Double aPoints = Double.valueOf(PayCashierDeskActivity.allPoints);
                // For example, allPoints "100" and totalPoint "150" give -50, so the shortage
                // dialog shows and no payment starts; equal values pass.
                if (aPoints - tpoint < 0.0) {
                    PayUtils.pwdErrorDialog(activity, "您的积分余额不足");

                } else {
                    activity.payByType();
                }
            } else {
                activity.payByType();
            }
        } else {
            PayUtils.ToastCenter(activity.getApplicationContext(), "线下支付不支持使用积分");
        }
    }
}
