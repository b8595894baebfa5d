package com.mirolio.pay.cashier.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the given looper. It maps message codes 0, 1 and 3 to returnUrl strings; other codes
 * leave returnUrl unchanged.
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
            activity.returnUrl = "0";
            break;

        case 1:
            activity.returnUrl = "1";
            break;

        case 3:
            activity.returnUrl = "3";
            break;
        }
    }
}
