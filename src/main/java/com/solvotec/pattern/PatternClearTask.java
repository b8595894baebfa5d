/*
 * Runnable that wipes whatever pattern is currently drawn on UnlockForLoginActivity's patternView
 * each time it is run.
 */
package com.solvotec.pattern;

/**
 * 清除已绘制的手势
 */
class PatternClearTask implements Runnable {

    final UnlockForLoginActivity activity;
    PatternClearTask(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }

    @Override
    public void run() {
        activity.patternView.clearPattern();
    }
}
