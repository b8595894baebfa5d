/*
 * Title bar back handler: shows the give-up-payment dialog when the activity's needExitConfirm is
 * set, otherwise finishes the activity.
 */
package com.mirolio.pay.cashier.JfPay;

import android.view.View;

import com.mirolio.pay.util.PayUtils;

class ExitClickListener implements View.OnClickListener {

	final JfBankPayActivity activity;

	ExitClickListener(JfBankPayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 处理退出动作监听
	 */
	@Override
	public void onClick(View v) {

		if (activity.needExitConfirm) {

			PayUtils.ExitDialog(activity, "是否放弃付款?");
		} else {

			activity.finish();
		}
	}

}
