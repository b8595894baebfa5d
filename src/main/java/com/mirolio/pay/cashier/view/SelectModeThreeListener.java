/*
 * Click handler for pay type 3; unlike type 4 it never reads pointPay, so payWayState becomes 1
 * whatever the points setting.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class SelectModeThreeListener implements View.OnClickListener {

    final PayCashierDeskActivity activity;

    SelectModeThreeListener(PayCashierDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switches to pay type 3: a pay way is chosen (state 1) and offline pay is not selected.
        activity.switchPayType(3);
        activity.payWayState = 1;
        activity.offlinePaySelected = false;

    }

}
