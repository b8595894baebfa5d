package com.mirolio.pay.cashier.view;

import android.content.DialogInterface;

import com.mirolio.pay.common.Common;
import com.mirolio.pay.util.PayUtils;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final UnionPayActivity activity;

    ExitDialogListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The caller gets "cancel" before the activities close. Common.mCallback must be non-null
        // here.
        Common.mCallback.payResult("cancel");
        PayUtils.exitActivity();
    }
}
