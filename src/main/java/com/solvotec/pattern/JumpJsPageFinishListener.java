/*
 * Click handler that opens the gesture-reset page through JumpJsPageActivity.startGestureReset and
 * then finishes the login unlock activity.
 */
package com.solvotec.pattern;

import android.view.View;

import com.solvotec.activity.JumpJsPageActivity;

//解锁-跳转JS页面并关闭当前页面
class JumpJsPageFinishListener implements
        View.OnClickListener {

    final UnlockForLoginActivity activity;
    JumpJsPageFinishListener(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }

    @Override
    public void onClick(View view) {
        JumpJsPageActivity.startGestureReset(activity, 0);
        // finish runs after the start call, so the reset page is already launched when the unlock
        // screen closes.
        activity.finish();
    }
}
