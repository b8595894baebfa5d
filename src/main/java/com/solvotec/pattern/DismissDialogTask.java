/*
 * Runs on the activity's handler after a successful pattern save. It closes the success dialog,
 * then returns RESULT_OK and finishes the activity, which it reaches through the callback.
 */
package com.solvotec.pattern;

import android.app.Activity;
import android.app.Dialog;

class DismissDialogTask implements Runnable {
    final CreatePatternCallback outerCallback;
    final Dialog dialog;

    DismissDialogTask(CreatePatternCallback outerCallback, Dialog dialog) {
        this.outerCallback = outerCallback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        outerCallback.activity.setResult(Activity.RESULT_OK);
        outerCallback.activity.finish();
    }
}
