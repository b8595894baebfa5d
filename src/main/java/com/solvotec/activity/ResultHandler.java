/*
 * Runs on the main looper and turns a payState message code into the activity's pendingResult
 * string, which the back key later sends as the result.
 */
package com.solvotec.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {

    final UnionFormPayActivity activity;

    ResultHandler(UnionFormPayActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 0, 1 and 3 leave pendingResult unchanged.
        switch (msg.what) {
            case 0:
                activity.pendingResult = "0";
                break;
            case 1:
                activity.pendingResult = "1";
                break;
            case 3:
                activity.pendingResult = "3";
                break;
        }
    }
}
