package com.mirolio.pay.cashier.view;

import android.view.View;

class SelectModeThreeListener implements View.OnClickListener {

    final PayCashierDeskActivity activity;

    SelectModeThreeListener(PayCashierDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switches to pay type 3 and resets retry state to count 1 with no reload pending.
        activity.switchPayType(3);
        activity.retryCount = 1;
        activity.reloadPending = false;

    }

}
