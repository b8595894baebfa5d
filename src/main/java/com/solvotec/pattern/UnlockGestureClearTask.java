/*
 * Runnable that clears the drawn pattern on UnlockGesturePasswordActivity's patternView; it is the
 * counterpart of PatternClearTask for that activity.
 */
package com.solvotec.pattern;

/**
 * 清除已绘制的手势
 */
class UnlockGestureClearTask implements Runnable {

    final UnlockGesturePasswordActivity activity;
    UnlockGestureClearTask(UnlockGesturePasswordActivity unlockgesturepasswordactivity) {
        activity = unlockgesturepasswordactivity;
    }

    @Override
    public void run() {
        activity.patternView.clearPattern();
    }
}
