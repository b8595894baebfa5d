/*
 * Dialog button listener that starts the UnionPay plugin installation through UPPayAssistEx.
 */
package com.mirolio.pay.cashier.view;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

class InstallPluginClick implements DialogInterface.OnClickListener {

    final PayCashierDeskActivity activity;

    InstallPluginClick(PayCashierDeskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UPPayAssistEx.installUPPayPlugin(activity);
        // The dialog is dismissed only after the install call, through the activity's
        // installDialog field rather than the dialog argument.
        activity.installDialog.dismiss();
    }
}
