/*
 * Callback for the points payment screen that links the presenter's replies to the activity's
 * state. getEncryptKey asks the presenter for a key; on success the label is saved and
 * initKeyboard gets the key, so label must be set before balancePayVery sends it as keyId.
 * balancePayVery sends the payment, and balancePayVerySuss either opens PayFinishActivity or keeps
 * the user on this screen.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mirolio.pay.cashier.view.callback.CashierView;

class IntegralPayCallback extends CashierView {

    final PayAccountIntegralActivity activity;

    IntegralPayCallback(PayAccountIntegralActivity activity) {
        this.activity = activity;
    }

    //获取密钥
    @Override
    public void getEncryptKey() {
        activity.presenter.requestEncryptKey(activity.extras);
    }

    //获取密钥键值对的回调
    @Override
    public void getEncryptKeySucc(String pLabel, String pEncryptKey) {//获取密钥值
        activity.label = pLabel;
        activity.initKeyboard(pEncryptKey);

    }

    //支付的点击事件
    @Override
    public void balancePayVery() {
        // The password is taken as AES ciphertext from passwordEdit, not as plain text.
        String payPassword = activity.passwordEdit.getAESCiphertext();

        // Working on a copy keeps these payment keys out of activity.extras, so a later attempt
        // starts again from the original extras.
        Bundle bundle = new Bundle(activity.extras);
        // integralInput holds the points text that the focus listener read from the integral field.
        bundle.putString("useIntegral", activity.integralInput);// 传入支付积分
        bundle.putString("payType", "0000");
        bundle.putString("payService", "0001");
        bundle.putString("password", payPassword);
        bundle.putString("keyId", activity.label);
        activity.presenter.balancePay(bundle);
    }

    //支付的回调
    @Override
    public void balancePayVerySuss(String payResult, String mPaymsg, Bundle aBundle) {
        Bundle mExtras = new Bundle(activity.extras);//更新成功后的新界面参数
        Intent intent = new Intent();


        // On 0000 the reply's orgAmt, payamt and actNm go to the finish screen with isSuc 1.
        if ("0000".equals(payResult)) {

            mExtras.putString("orgAmt", aBundle.getString("orgAmt"));
            mExtras.putString("payamt", aBundle.getString("payamt"));
            mExtras.putString("actNm", aBundle.getString("actNm"));
            mExtras.putString("isSuc", "1");
            mExtras.putString("paymsg", mPaymsg);
            intent.putExtras(mExtras);
            intent.setClass(activity, PayFinishActivity.class);
            activity.startActivity(intent);

        } else if ("1030".equals(payResult)||"0003".equals(payResult)||"0311".equals(payResult)) {
            // For 1030, 0003 or 0311 no screen is opened: the pay button is made clickable again
            // and the message is shown in a toast.
            activity.payButton.setClickable(true);
            Toast.makeText(activity.getApplicationContext(), ""
                            + mPaymsg,
                    Toast.LENGTH_SHORT).show();
        } else {//支付失败
            // Any other code, null included since equals on null is false, opens the finish screen
            // with isSuc 2 and the message.
            mExtras.putString("isSuc", "2");
            mExtras.putString("paymsg", mPaymsg);
            intent.putExtras(mExtras);
            intent.setClass(activity, PayFinishActivity.class);
            activity.startActivity(intent);
        }
    }


}
