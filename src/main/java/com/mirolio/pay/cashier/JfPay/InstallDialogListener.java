/*
 * Dialog button handler that starts the UnionPay plugin install through UPPayAssistEx, then
 * dismisses the activity's install prompt.
 */
package com.mirolio.pay.cashier.JfPay;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

class InstallDialogListener implements DialogInterface.OnClickListener {

	final JfBankPayActivity activity;

	InstallDialogListener(JfBankPayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 安装银联支付控件并关闭提示框
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UPPayAssistEx.installUPPayPlugin(activity.activity);
		activity.installDialog.dismiss();
	}

}
