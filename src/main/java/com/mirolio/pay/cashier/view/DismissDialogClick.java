/*
 * Dialog button listener that closes the activity's installDialog field; the dialog argument
 * passed to onClick is not used.
 */
package com.mirolio.pay.cashier.view;

import android.content.DialogInterface;

class DismissDialogClick implements DialogInterface.OnClickListener {

    final PayCashierDeskActivity activity;

    DismissDialogClick(PayCashierDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.installDialog.dismiss();
    }
}
