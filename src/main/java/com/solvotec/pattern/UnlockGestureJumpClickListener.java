/*
 * Click handler on UnlockGesturePasswordActivity that opens the gesture-setting page through
 * JumpJsPageActivity.startGestureSetting.
 */
package com.solvotec.pattern;

import android.view.View;

import com.solvotec.activity.JumpJsPageActivity;

//跳转到js页面
class UnlockGestureJumpClickListener implements
        View.OnClickListener {
    final UnlockGesturePasswordActivity activity;
    UnlockGestureJumpClickListener(
            UnlockGesturePasswordActivity unlockgesturepasswordactivity) {
        activity = unlockgesturepasswordactivity;
    }
    @Override
    public void onClick(View view) {
        // The gesture activity stays open here, unlike with UnlockGestureJumpFinishListener.
        JumpJsPageActivity.startGestureSetting(activity, 0);
    }
}
