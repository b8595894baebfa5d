/*
 * Enables PayAccountIntegralActivity's pay button only while isValidPassword accepts the password
 * field's text, re-checked after each edit.
 */
package com.mirolio.pay.cashier.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 支付密码输入监听：密码有效时支付按钮可用
 */
class IntegralPasswordWatcher implements TextWatcher {
    final PayAccountIntegralActivity activity;

    IntegralPasswordWatcher(PayAccountIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads passwordEdit rather than s, so the button follows that field whichever field this
        // watcher is attached to.
        if (activity.isValidPassword(activity.passwordEdit.getText().toString())) {
            activity.enableButton(activity.payButton);
        } else {
            activity.disableButton(activity.payButton);
        }
    }
}
