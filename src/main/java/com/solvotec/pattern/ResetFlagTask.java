/*
 * Runnable that sets the login unlock activity's isBusy flag back to false whenever it is run.
 */
package com.solvotec.pattern;

/**
 * 重置页面的忙碌标记
 */
class ResetFlagTask implements Runnable {

    final UnlockForLoginActivity activity;
    ResetFlagTask(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }

    @Override
    public void run() {
        activity.isBusy = false;
    }
}
