/*
 * Click listener for the cashier desk that asks, through PayUtils.ExitDialog, whether the user
 * wants to give up paying.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

import com.mirolio.pay.util.PayUtils;

class CashierExitClick implements View.OnClickListener {

    final PayCashierDeskActivity activity;

    CashierExitClick(PayCashierDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayUtils.ExitDialog(activity, "是否放弃付款?");
    }

}
