/*
 * Click handler that leaves gesture unlock for the regular login screen, started through
 * LoginActivity.startAsRoot, and then finishes the unlock activity.
 */
package com.solvotec.pattern;

import android.view.View;

import com.solvotec.LoginActivity;

//解锁-点击登录
class LoginClickListener implements
        View.OnClickListener {

    final UnlockForLoginActivity activity;
    LoginClickListener(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.startAsRoot(activity, 0);
        activity.finish();
    }
}
