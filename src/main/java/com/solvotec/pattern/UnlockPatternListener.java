/*
 * Pattern listener for UnlockForLoginActivity that submits a drawn pattern for login. A pattern of
 * four or more cells is stored on the activity and turned into a digest. The digest is sent with
 * the phone number and mode "5" to PatternHttpUtil.loginOrCheck, and the reply goes to
 * verifyCallback. Starting or clearing a pattern cancels the pending resetPatternTask.
 */
package com.solvotec.pattern;

import android.text.TextUtils;

import com.solvotec.http.PatternHttpUtil;

import java.util.List;

/**
 * 锁屏登陆手势监听
 */
class UnlockPatternListener implements
        LockPatternView.OnPatternListener {

    final UnlockForLoginActivity activity;
    UnlockPatternListener(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }


    /**
     * 开始绘制时触发
     */
    @Override
    public void onPatternStart() {
        // Removing the queued resetPatternTask keeps it from running while the user is drawing.
        activity.patternView.removeCallbacks(activity.resetPatternTask);
        onPatternStarted();
    }


    /**
     * 手势清除时移除延迟清除任务
     */
    @Override
    public void onPatternCleared() {
        activity.patternView.removeCallbacks(activity.resetPatternTask);
    }


    /**
     * 解锁手势密码提交服务器
     */
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> list) {// lockpattern手势密码检查
        if (list != null) {// 参数合法检查
            if (list.size() < 4){// 如果绘制长度不够提示信息
                activity.showShortPatternTip();
            }else{// 提交服务器方法
                activity.pattern = list;
                // The phone number is fetched only when the activity has none yet.
                if (TextUtils.isEmpty(activity.phoneNo)){
                    activity.phoneNo = PatternHttpUtil.getPhoneNum();
                }
                // PatternLoginResponseHandler checks this type before it calls
                // PluginPattern.putIsGestureLockLogined on success.
                UnlockForLoginActivity.savedLoginType = PatternUtil.LOGINTYPE_PATHTERN;
                UnlockForLoginActivity.md5Pattern = PatternHttpUtil.stringToMd5(PatternHttpUtil.createPatternStr(list));
                PatternHttpUtil lockPatternHttpUtil = new PatternHttpUtil(activity.getApplicationContext());
                lockPatternHttpUtil.loginOrCheck(activity.phoneNo, UnlockForLoginActivity.md5Pattern, "5", activity.verifyCallback);
            }
        }
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> list) {
    }

    private void onPatternStarted() {
    }
}
