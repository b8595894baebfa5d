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
        // versions compare part by part as numbers: 1.10 is newer than 1.9
        String[] installed = s1.split("\\."), remote = s.split("\\.");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(installed.length, remote.length); i++) {
            long a = i < installed.length ? Long.parseLong("0" + installed[i].replaceAll("\\D", "")) : 0;
            long b = i < remote.length ? Long.parseLong("0" + remote[i].replaceAll("\\D", "")) : 0;
            cmp = Long.compare(a, b);
        }
        if (cmp < 0) {
            boolean flag = updateinfo.getCheckType().equals("1");
            String s2 = (new StringBuilder("新版本(")).append(updateinfo.getRemark())
                    .append("): ").append(updateinfo.getUpdateComments())
                    .toString();
            activity.loginStatusChecker.showUpdateDialog(updateUrl, s2, flag);
        }
    }
}
