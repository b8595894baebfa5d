/*
 * Runs on the looper passed in, which is the main looper in JfBankPayActivity. It shows each
 * CountdownRunnable value on the get-code text; at 0 it makes the text clickable again and
 * restores its label.
 */
package com.mirolio.pay.cashier.JfPay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class JfBankCountdownHandler extends Handler {

	final JfBankPayActivity activity;

	JfBankCountdownHandler(JfBankPayActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	/**
	 * 处理短信验证码倒计时消息
	 */
	@Override
	public void handleMessage(Message msg) {

		int countdownNum = msg.arg1;

		activity.getMsgCodeText.setText("| (" + countdownNum + "s)重新获取");

		if (countdownNum == 0) {

			activity.setGetMsgCodeEnabled(true);
			activity.getMsgCodeText.setText("| 获取验证码");
		}
	}
	
	
}
