/*
 * Same two-field check as NameTextWatcher, attached to the card number field.
 */
package com.mirolio.pay.cashier.view;

/**
 * 银行卡号输入监听：姓名和卡号都有效时下一步按钮可用
 */
class CardNoTextWatcher extends NameTextWatcher {

    CardNoTextWatcher(BindCardInputActivity activity) {
        super(activity);
    }
}
