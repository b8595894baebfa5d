/*
 * Keeps JfBankPayActivity's confirm button in step with the password field: after every edit the
 * new text goes to the activity's isPasswordValid, and that answer alone decides whether the
 * button is enabled or disabled.
 */
package com.mirolio.pay.cashier.JfPay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 支付密码输入监听：密码长度有效时确认按钮可用
 */
class JfBankPasswordWatcher implements TextWatcher {
	final JfBankPayActivity activity;

	JfBankPasswordWatcher(JfBankPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.isPasswordValid(s.toString())) {
			activity.enableButton(activity.confirmButton);
		} else {
			activity.disableButton(activity.confirmButton);
		}
	}
}
