/*
 * Picks cashier-desk pay type 2 on a tap and marks payment as non-offline with payWayState 1. The
 * value given to switchPayType is separate from payWayState.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class SelectModeTwoListener implements View.OnClickListener {
    final PayCashierDeskActivity activity;

    SelectModeTwoListener(PayCashierDeskActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.switchPayType(2);
        activity.payWayState = 1;
        activity.offlinePaySelected = false;
    }
}
