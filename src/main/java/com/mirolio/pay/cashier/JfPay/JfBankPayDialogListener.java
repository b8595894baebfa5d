/*
 * Dialog click handler that dismisses the activity's installDialog, whichever button was pressed.
 */
package com.mirolio.pay.cashier.JfPay;

import android.content.DialogInterface;

class JfBankPayDialogListener implements DialogInterface.OnClickListener {
	final JfBankPayActivity activity;
	JfBankPayDialogListener(JfBankPayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.installDialog.dismiss();
	}
}
