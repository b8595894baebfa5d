package com.mirolio.pay.cashier.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 信用卡后三位输入监听：信息都有效时下一步按钮可用
 */
class CvvTextWatcher implements TextWatcher {
    final ShowNewCardActivity activity;

    CvvTextWatcher(ShowNewCardActivity activity) {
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
        if (activity.canSubmit(activity.idNoEdit.getText().toString(), activity.phoneEdit.getText().toString(),
                activity.validDateEdit.getText().toString(), activity.cvvEdit.getText().toString())) {
            activity.enableButton(activity.nextButton);
        } else {
            activity.disableButton(activity.nextButton);
        }
    }
}
