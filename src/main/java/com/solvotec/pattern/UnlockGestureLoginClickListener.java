/*
 * Click handler on UnlockGesturePasswordActivity that opens LoginActivity through startAsRoot and
 * then finishes the gesture activity, so the user switches to the regular login.
 */
package com.solvotec.pattern;

import android.view.View;

import com.solvotec.LoginActivity;

//登录按钮监听
class UnlockGestureLoginClickListener implements View.OnClickListener {

    final UnlockGesturePasswordActivity activity;
    UnlockGestureLoginClickListener(
            UnlockGesturePasswordActivity unlockgesturepasswordactivity) {
        activity = unlockgesturepasswordactivity;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.startAsRoot(activity, 0);
        activity.finish();
    }
}
