/*
 * Drives the encryption-key step for PayTotalJfActivity's password keyboard. getEncryptKey asks
 * the activity's requester with an empty Bundle, and the success callback stores keyId and builds
 * the keyboard with the key.
 */
package com.mirolio.pay.cashier.JfPay;

import android.os.Bundle;

import com.mirolio.pay.cashier.view.callback.CashierView;

class PayTotalKeyCallback extends CashierView {
	final PayTotalJfActivity activity;
	PayTotalKeyCallback(PayTotalJfActivity activity){
		this.activity = activity;
	}
	@Override
	public void getEncryptKey() {
		Bundle data = new Bundle();
		this.activity.requester.requestEncryptKey(data);
	}
	@Override
	public void getEncryptKeySucc(String keyId, String key) {
		// keyId must be stored here before submitting, because the submit request sends it
		// alongside the encrypted password.
		this.activity.keyId = keyId;
		PayTotalJfActivity.accessInitPassGuardKeyboard(this.activity, key);
	}
}
