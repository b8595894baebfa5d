/*
 * IdNoTextWatcher's four-field check, attached to the valid-date field.
 */
package com.mirolio.pay.cashier.view;

/**
 * 信用卡有效期输入监听：信息都有效时下一步按钮可用
 */
class ValidDateTextWatcher extends IdNoTextWatcher {

    ValidDateTextWatcher(ShowNewCardActivity activity) {
        super(activity);
    }
}
