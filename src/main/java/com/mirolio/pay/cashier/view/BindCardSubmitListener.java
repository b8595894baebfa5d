/*
 * Click handler for the bind-card form: it copies the typed name and card number into the
 * activity's extras bundle, then calls getCardBinInfo with that bundle.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class BindCardSubmitListener implements View.OnClickListener {
    final BindCardInputActivity activity;

    BindCardSubmitListener(BindCardInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String nameStr = activity.nameEdit.getText().toString();
        String cardnoStr = activity.cardNoEdit.getText().toString();
        // The values go into extras itself, not a copy, so later readers of that bundle see them.
        activity.extras.putString(BindCardInputActivity.USER_NAME_KEY, nameStr);
        activity.extras.putString(BindCardInputActivity.USER_CARD_NO_KEY, cardnoStr);
        activity.view.getCardBinInfo(activity.extras);
    }
}
