/*
 * IdNoTextWatcher's four-field check, attached to the phone number field.
 */
package com.mirolio.pay.cashier.view;

/**
 * 手机号码输入监听：信息都有效时下一步按钮可用
 */
class PhoneTextWatcher extends IdNoTextWatcher {

    PhoneTextWatcher(ShowNewCardActivity activity) {
        super(activity);
    }
}
