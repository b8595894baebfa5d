/*
 * Click handler on UnlockGesturePasswordActivity that opens the gesture-reset page and then
 * finishes that activity.
 */
package com.solvotec.pattern;

import android.view.View;

import com.solvotec.activity.JumpJsPageActivity;

//跳转到js页面并关闭当前页面
class UnlockGestureJumpFinishListener implements
        View.OnClickListener {

    final UnlockGesturePasswordActivity activity;
    UnlockGestureJumpFinishListener(
            UnlockGesturePasswordActivity unlockgesturepasswordactivity) {
        activity = unlockgesturepasswordactivity;
    }

    @Override
    public void onClick(View view) {
        JumpJsPageActivity.startGestureReset(activity, 0);
        // finish runs after the start call, so the reset page is already launched when this screen
        // closes.
        activity.finish();
    }
}
