/*
 * Countdown listener that writes the remaining count into the send-code text on each tick and,
 * when the count reaches 0, re-enables the button and restores its label.
 */
package com.mirolio.pay.cashier.view;

import com.mirolio.pay.util.TimerUtil;

class ResendCountdownCallback implements TimerUtil.TimeCallback {

    final OfflinePaySmsCallback callbackOwner;

    ResendCountdownCallback(OfflinePaySmsCallback callbackOwner) {
        this.callbackOwner = callbackOwner;
    }

    //重发获取验证码回调
    @Override
    public void timing(int restTime) {
        callbackOwner.activity.sendMsgCodeText.setText("|(" + restTime + "s)重发");
        if (restTime == 0) {
            //按钮置为enable true状态
            callbackOwner.activity.setSendMsgCodeEnabled(true);
            // This runs after the tick text is set, so at 0 the send label replaces the countdown
            // text.
            callbackOwner.activity.sendMsgCodeText.setText("| 发送短信");
        }
    }
}
