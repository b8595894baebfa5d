/*
 * Back-button handler for PayTotalJfActivity: if needExitConfirm is set, it asks through
 * PayUtils.ExitDialog whether to abandon payment. Otherwise it finishes the activity at once.
 */
package com.mirolio.pay.cashier.JfPay;

import android.view.View;

import com.mirolio.pay.util.PayUtils;

class PayTotalBackClickListener implements View.OnClickListener {
	final PayTotalJfActivity activity;
	PayTotalBackClickListener(PayTotalJfActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (activity.needExitConfirm) {
			PayUtils.ExitDialog(activity, "是否放弃付款?");
		} else {
			activity.finish();
		}

	}
}
