package com.solvotec.pattern;

import android.text.TextUtils;

import com.solvotec.update.UpdateChecker;
import com.solvotec.update.UpdateInfo;

import net.galnovo.tifa.util.AppUtil;

/**
 * 有新版本时提示更新
 */
class UpdateCheckCallback implements
        UpdateChecker.UpdateCheckListener {

    final UnlockForLoginActivity activity;
    UpdateCheckCallback(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }

    @Override
    public void onCheckFailed() {
    }

    @Override
    public void onUpdateAvailable(UpdateInfo updateinfo) {
        if (updateinfo == null)
            return;
        String s = updateinfo.getRemark();
        String s1 = AppUtil.getVersionName(activity.getApplicationContext());
        String updateUrl = updateinfo.getUpdateUrl();
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(updateUrl))
            return;
        if (AppUtil.compareVersion(s1, s) < 0) {
            boolean flag = updateinfo.getCheckType().equals("1");
            String s2 = (new StringBuilder("新版本(")).append(updateinfo.getRemark())
                    .append("): ").append(updateinfo.getUpdateComments())
                    .toString();
            activity.updateDialogHelper.showUpdateDialog(updateUrl, s2, flag);
        }
    }
}
