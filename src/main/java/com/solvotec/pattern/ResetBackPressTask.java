/*
 * Posted 1500 ms after the first back press on the unlock screen; clearing exitPending means a
 * later back press starts the double-press exit over.
 */
package com.solvotec.pattern;

class ResetBackPressTask implements Runnable {
    final UnlockGesturePasswordActivity activity;

    ResetBackPressTask(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
