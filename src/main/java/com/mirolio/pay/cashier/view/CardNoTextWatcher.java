package com.mirolio.pay.cashier.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 银行卡号输入监听：姓名和卡号都有效时下一步按钮可用
 */
class CardNoTextWatcher implements TextWatcher {
    final BindCardInputActivity activity;

    CardNoTextWatcher(BindCardInputActivity activity) {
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
        if (activity.isValidInput(activity.cardNoEdit.getText().toString(), activity.nameEdit.getText().toString())) {
            activity.enableButton(activity.nextButton);
        } else {
            activity.disableButton(activity.nextButton);
        }
    }
}
