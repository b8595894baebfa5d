/*
 * MsgCodeTextWatcher's two-field check, attached to the pay password field.
 */
package com.mirolio.pay.cashier.view;

/**
 * 支付密码输入监听：验证码和支付密码有效时下一步按钮可用
 */
class PayPasswordTextWatcher extends MsgCodeTextWatcher {

    PayPasswordTextWatcher(PayVeryActivity activity) {
        super(activity);
    }
}
