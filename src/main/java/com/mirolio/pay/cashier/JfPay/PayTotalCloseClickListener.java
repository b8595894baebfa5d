/*
 * Close-button handler that finishes PayTotalJfActivity with no exit confirmation.
 */
package com.mirolio.pay.cashier.JfPay;

import android.view.View;

class PayTotalCloseClickListener implements View.OnClickListener {
	final PayTotalJfActivity activity;
	PayTotalCloseClickListener(PayTotalJfActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
