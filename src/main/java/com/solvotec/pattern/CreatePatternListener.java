/*
 * Drives the draw-then-confirm flow of CreateGesturePasswordActivity from LockPatternView
 * callbacks. It reads the activity's stage and pattern fields and moves between stages only
 * through updateStage. The first valid draw is copied into activity.pattern, and the second draw
 * is compared against it. Starting or clearing a draw cancels the activity's pending
 * clearPatternTask, so an old delayed clear cannot wipe a new stroke.
 */
package com.solvotec.pattern;

import com.mirolio.jzepaywallet.R;

import java.util.ArrayList;
import java.util.List;

class CreatePatternListener implements LockPatternView.OnPatternListener {
    final CreateGesturePasswordActivity activity;

    CreatePatternListener(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        activity.lockPatternView.removeCallbacks(activity.clearPatternTask);
        activity.headerText.setText(R.string.lockpattern_recording_inprogress);
    }

    @Override
    public void onPatternCleared() {
        activity.lockPatternView.removeCallbacks(activity.clearPatternTask);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (pattern == null)
            return;
        // First draw: 3 cells, for example, leads to ChoiceTooShort, while 4 or more are copied
        // into a new list so later changes to the view's list cannot alter the saved choice. Draws
        // in any other stage, such as ChoiceConfirmed, are ignored.
        if (activity.stage == CreateGesturePasswordActivity.Stage.Introduction
                || activity.stage == CreateGesturePasswordActivity.Stage.ChoiceTooShort) {
            if (pattern.size() < 4) {
                activity.updateStage(CreateGesturePasswordActivity.Stage.ChoiceTooShort);
            } else {
                activity.pattern = new ArrayList<LockPatternView.Cell>(pattern);
                activity.updateStage(CreateGesturePasswordActivity.Stage.NeedToConfirm);
            }
        } else if (activity.stage == CreateGesturePasswordActivity.Stage.NeedToConfirm ||
                activity.stage == CreateGesturePasswordActivity.Stage.ConfirmWrong) {
            // List.equals compares the lists element by element in order, using each Cell's
            // equals. The same cells drawn in a different order therefore give ConfirmWrong.
            if (activity.pattern.equals(pattern)) {
                activity.updateStage(CreateGesturePasswordActivity.Stage.ChoiceConfirmed);
            } else {
                activity.updateStage(CreateGesturePasswordActivity.Stage.ConfirmWrong);
            }
        }
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> arg0) {
    }
}
