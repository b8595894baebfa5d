/*
 * Forwards a tap on the get-code text to the activity's view entity, which builds and sends the
 * SMS code request.
 */
package com.mirolio.pay.cashier.JfPay;

import android.view.View;

class GetMsgCodeClickListener implements View.OnClickListener {

	final JfBankPayActivity activity;

	GetMsgCodeClickListener(JfBankPayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 处理获取验证码点击动作监听
	 */
	@Override
	public void onClick(View v) {
		activity.payViewEntity.cardPaySendCode();
	}

}
