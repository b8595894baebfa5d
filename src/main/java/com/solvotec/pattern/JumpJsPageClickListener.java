/*
 * Click handler on the login unlock screen that opens the gesture-setting page through
 * JumpJsPageActivity.startGestureSetting.
 */
package com.solvotec.pattern;

import android.view.View;

import com.solvotec.activity.JumpJsPageActivity;

//解锁-跳转JS页面
class JumpJsPageClickListener implements
        View.OnClickListener {
    final UnlockForLoginActivity activity;
    JumpJsPageClickListener(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }
    @Override
    public void onClick(View view) {
        // Unlike JumpJsPageFinishListener, this leaves the unlock activity open underneath.
        JumpJsPageActivity.startGestureSetting(activity, 0);
    }
}
