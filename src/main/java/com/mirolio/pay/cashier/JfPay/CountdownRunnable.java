/*
 * Counts down from secondNum on a worker thread, posting each remaining value once per second to
 * the activity's countdownHandler, which updates the UI.
 */
package com.mirolio.pay.cashier.JfPay;

import android.os.Message;

class CountdownRunnable implements Runnable {

	int remaining;
	final int delay;
	final JfBankPayActivity activity;

	CountdownRunnable(JfBankPayActivity activity, int secondNum) {
		this.activity = activity;
		this.delay = secondNum;
		this.remaining = delay;
	}

	/**
	 * 倒计时线程
	 */
	@Override
	public void run() {

		while (remaining > 0) {

			try {

				// It sleeps before decrementing, so 60 posts 59, 58 and so on down to 0. An
				// interrupted sleep skips that decrement and the loop continues.
				Thread.sleep(1000);
				remaining--;

				Message msg = Message.obtain();
				msg.arg1 = remaining;
				activity.countdownHandler.sendMessage(msg);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}
}
