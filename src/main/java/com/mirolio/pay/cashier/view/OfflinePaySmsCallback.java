/*
 * Handles the presenter's reply to an offline-pay request. An empty or null result code means the
 * SMS code went out: the send button is disabled, a 60-step countdown starts and a toast confirms.
 * Any other code opens PayFinishActivity with isSuc 3 and the message.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.util.TimerUtil;

class OfflinePaySmsCallback extends CashierView {

    final OfflinePayAccinfoActivity activity;

    OfflinePaySmsCallback(OfflinePayAccinfoActivity activity) {
        this.activity = activity;
    }

    //发送验证码后的回调
    @Override
    public void offlinePaySuss(String pPayResult, String pPaymsg) {
        if (TextUtils.isEmpty(pPayResult)) {
            //按钮置为enable false状态
            activity.setSendMsgCodeEnabled(false);
            //开始倒计时
            TimerUtil timer = new TimerUtil();
            // The countdown gets this object so each tick can reach the activity's send button and
            // text.
            timer.startTime(60, new ResendCountdownCallback(this));
            Toast.makeText(activity.context, "短信发送成功", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity.context, PayFinishActivity.class);
            activity.extras.putString("isSuc", "3");
            activity.extras.putString("paymsg", pPaymsg);
            intent.putExtras(activity.extras);
            activity.startActivity(intent);
        }
    }
}
