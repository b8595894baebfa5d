/*
 * Updates the get-code label of PayVeryActivity on every countdown tick, using msg.arg1 as the
 * remaining seconds. Because it is built on the main looper, these view updates run on the UI
 * thread whichever thread sends the messages.
 */
package com.mirolio.pay.cashier.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CountdownHandler extends Handler {
    final PayVeryActivity activity;

    CountdownHandler(PayVeryActivity a, Looper looper) {
        super(looper);
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        int seconds = msg.arg1;
        // For example, arg1 = 5 shows "| (5s)重新获取".
        activity.getCodeView.setText("| (" + seconds + "s)重新获取");

        // At zero the button is made clickable again and the label just written is replaced with
        // the get-code text.
        if (seconds == 0) {
            activity.setCodeButtonEnabled(true);
            activity.getCodeView.setText("| 获取验证码");
        }
    }
}
