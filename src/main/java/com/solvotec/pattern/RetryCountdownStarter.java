/*
 * Runnable that clears and disables the login unlock pattern view, then starts a
 * RetryCountdownTimer.
 */
package com.solvotec.pattern;

/**
 * 清除手势并禁用手势视图，开始倒计时
 * 
 */
class RetryCountdownStarter implements Runnable {

    final UnlockForLoginActivity activity;
    RetryCountdownStarter(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }

    @Override
    public void run() {
        activity.patternView.clearPattern();
        activity.patternView.setEnabled(false);
        // The running timer is kept in countDownTimer. Its onFinish re-enables the view and resets
        // failCount.
        activity.countDownTimer = new RetryCountdownTimer(this, 30001L, 1000L).start();
    }
}
