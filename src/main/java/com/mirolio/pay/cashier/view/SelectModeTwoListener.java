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
        activity.retryCount = 1;
        activity.reloadPending = false;
    }
}
