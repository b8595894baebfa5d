/*
 * IdNoTextWatcher's four-field check, attached to the CVV field.
 */
package com.mirolio.pay.cashier.view;

/**
 * 信用卡后三位输入监听：信息都有效时下一步按钮可用
 */
class CvvTextWatcher extends IdNoTextWatcher {

    CvvTextWatcher(ShowNewCardActivity activity) {
        super(activity);
    }
}
