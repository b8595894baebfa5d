/*
 * A Runnable that clears whatever pattern is drawn on CreateGesturePasswordActivity's lock view
 * when it is run.
 */
package com.solvotec.pattern;

class ResetPatternViewTask implements Runnable {
    final CreateGesturePasswordActivity activity;

    ResetPatternViewTask(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
    }
}
