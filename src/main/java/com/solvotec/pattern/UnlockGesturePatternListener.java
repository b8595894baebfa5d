/*
 * Pattern listener for UnlockGesturePasswordActivity. A finished pattern of at least four cells
 * becomes a digest string, which is passed with the phone number and mode "6" to
 * PatternHttpUtil.loginOrCheck, and the reply goes to verifyCallback. Start and clear events
 * cancel the pending resetTask.
 */
package com.solvotec.pattern;

import android.text.TextUtils;

import com.solvotec.http.PatternHttpUtil;

import java.util.List;

/**
 * 解锁手势密码
 * 
 */
class UnlockGesturePatternListener implements
        LockPatternView.OnPatternListener {

    final UnlockGesturePasswordActivity activity;

    UnlockGesturePatternListener(
            UnlockGesturePasswordActivity unlockgesturepasswordactivity) {
        activity = unlockgesturepasswordactivity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> list) {
        // A null list is ignored. With fewer than 4 cells, only the short-pattern tip appears and
        // nothing is submitted.
        if (list != null) {
            if (list.size() < 4) {
                activity.showShortPatternTip();
            } else {
                activity.pattern = list;
                // The phone number is looked up once and then reused from the activity.
                if (TextUtils.isEmpty(activity.phoneNo)) {
                    activity.phoneNo = PatternHttpUtil.getPhoneNum();

                }
                // md5Pattern is static, so the latest digest is shared by every instance of the
                // activity.
                UnlockGesturePasswordActivity.md5Pattern = (PatternHttpUtil.stringToMd5(PatternHttpUtil
                        .createPatternStr(list)));
                PatternHttpUtil lockPatternHttpUtil = new PatternHttpUtil(
                        activity.getApplicationContext());
                lockPatternHttpUtil.loginOrCheck(activity.phoneNo,
                        UnlockGesturePasswordActivity.md5Pattern, "6",
                        activity.verifyCallback);

            }
        }
    }

    private void onPatternStarted() {
    }

    @Override
    public void onPatternStart() {
        // Removing the queued resetTask keeps it from running while a new pattern is being drawn.
        activity.patternView.removeCallbacks(activity.resetTask);
        onPatternStarted();
    }

    @Override
    public void onPatternCleared() {
        activity.patternView.removeCallbacks(activity.resetTask);
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> list) {
    }

}
