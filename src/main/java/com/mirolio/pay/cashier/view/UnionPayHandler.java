package com.mirolio.pay.cashier.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the given looper. It maps message codes 0, 1 and 3 to payResultCode strings; other
 * codes leave payResultCode unchanged.
 */
class UnionPayHandler extends Handler {
    final UnionPayActivity activity;

    UnionPayHandler(UnionPayActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.payResultCode = "0";
            break;

        case 1:
            activity.payResultCode = "1";
            break;

        case 3:
            activity.payResultCode = "3";
            break;
        }
    }
}
