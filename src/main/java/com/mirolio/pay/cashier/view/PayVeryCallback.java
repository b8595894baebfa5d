/*
 * Callbacks for the payment verification screen, acting on PayVeryActivity's fields. Sending the
 * SMS code copies ids into extras and calls the controller; success starts a 60-second countdown
 * and stores transNo, failure re-enables the code button. The encryption key result sets keyId and
 * the password field's cipher key. The verification response either keeps the user on this screen
 * or records an outcome in extras and opens PayFinishActivity.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.util.PayUtils;

class PayVeryCallback extends CashierView {
    final PayVeryActivity activity;

    PayVeryCallback(PayVeryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cardPaySendCode() {
        // Copies memberNo and platTransNo under the lower-case keys memberno and plat_transno used
        // by this request; totalPoints goes out empty.
        activity.extras.putString("memberno",activity.extras.getString("memberNo"));
        activity.extras.putString("plat_transno",activity.extras.getString("platTransNo"));
        activity.extras.putString("totalPoints","");
        activity.controller.sendCardPayCode(activity.extras);
    }
    @Override
    public void cardPaySendCodeSucc(String transNo) {
        activity.setCodeButtonEnabled(false);
        activity.inputTipView.setText(TextUtils.isEmpty(activity.mobile) ? "" : "短信验证码已发送至手机：" + PayUtils.formatMobile(activity.mobile));
        PayVeryActivity.runCountdown(activity, 60);
        activity.transNo=transNo;
        // Re-checks the next button against the current code and password text as soon as the send
        // succeeds.
        if(activity.canSubmit(activity.msgCodeEdit.getText().toString(),activity.payPwdEdit.getText().toString())){
            activity.enableButton(activity.nextButton);
        }else{
            activity.disableButton(activity.nextButton);
        }
    }
    @Override
    public void cardPaySendCodeFail(String message) {
        activity.setCodeButtonEnabled(true);
    }
    @Override
    public void getEncryptKey() {
        activity.controller.requestEncryptKey(null);
    }

    @Override
    public void getEncryptKeySucc(String keyId, String cipherKey) {
        activity.keyId = keyId;
        activity.payPwdEdit.setCipherKey(cipherKey);
    }

    @Override
    public void getEncryptKeyFail() {
    }
    @Override
    public void payVeryCodeResponse(String paymsg, String returnflag, String tradeState,
                                    Bundle extra)
    {
        LogUtil.SystemPrint("校验短信验证码 返回报文tradeState",
                "8686868686****" + tradeState);
        // A null, empty or "2" tradeState stays on this screen: the next button becomes clickable
        // again and paymsg is toasted, shown as "null" if absent.
        if (("2".equals(tradeState) || TextUtils.isEmpty(tradeState)))
        {
            activity.nextButton.setClickable(true);
            Toast.makeText(activity.getApplicationContext(), ""+paymsg,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // Maps tradeState to isSuc: "0" to "1" (with amounts copied from extra, which must then be
        // non-null), "3" to "3", "1" to "2", "4" to "4"; any other value leaves isSuc and paymsg
        // as extras already held them, yet still opens PayFinishActivity.
        if("0".equals(tradeState)){
            activity.extras.putString("orgAmt", extra.getString("orgAmt"));
            activity.extras.putString("payamt", extra.getString("payamt"));
            activity.extras.putString("actNm", extra.getString("actNm"));
            activity.extras.putString("isSuc", "1");
            activity.extras.putString("paymsg", paymsg);
        }else if("3".equals(tradeState)){
            activity.extras.putString("isSuc", "3");
            activity.extras.putString("paymsg", paymsg);
        }else if("1".equals(tradeState)){
            activity.extras.putString("isSuc", "2");
            activity.extras.putString("paymsg", paymsg);
        }else if("4".equals(tradeState)){
            activity.extras.putString("isSuc", "4");
            activity.extras.putString("paymsg", paymsg);
        }
        intent.putExtras(activity.extras);
        intent.setClass(activity, PayFinishActivity.class);
        activity.startActivity(intent);
    }
}
