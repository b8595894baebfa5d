/*
 * Locks the unlock screen after too many wrong patterns. It clears and disables the pattern view
 * and starts a LockoutCountDownTimer, whose ticks update the tip text and whose finish re-enables
 * input.
 */
package com.solvotec.pattern;

class StartLockoutTask implements Runnable {
    final UnlockGesturePasswordActivity activity;

    StartLockoutTask(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.patternView.clearPattern();
        activity.patternView.setEnabled(false);
        // input stays locked for about 30 seconds
        activity.countDownTimer = new LockoutCountDownTimer(StartLockoutTask.this, 30001L, 1000L).start();
    }
}
