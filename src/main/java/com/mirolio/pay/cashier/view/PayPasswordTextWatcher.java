package com.mirolio.pay.cashier.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 支付密码输入监听：验证码和支付密码有效时下一步按钮可用
 */
class PayPasswordTextWatcher implements TextWatcher {
    final PayVeryActivity activity;

    PayPasswordTextWatcher(PayVeryActivity activity) {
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
        if (activity.canSubmit(activity.msgCodeEdit.getText().toString(), activity.payPwdEdit.getText().toString())) {
            activity.enableButton(activity.nextButton);
        } else {
            activity.disableButton(activity.nextButton);
        }
    }
}
