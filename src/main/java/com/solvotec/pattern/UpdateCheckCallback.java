/*
 * Update-check listener for UnlockForLoginActivity that shows an update dialog when the version
 * from getRemark is newer than the installed version name. A check type of "1" makes the dialog
 * forced. Failed checks are ignored.
 */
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
        String remoteVersion = updateinfo.getRemark();
        String localVersion = AppUtil.getVersionName(activity.getApplicationContext());
        String updateUrl = updateinfo.getUpdateUrl();
        // A null info, an empty remark or an empty update URL ends here without any dialog.
        if (TextUtils.isEmpty(remoteVersion) || TextUtils.isEmpty(updateUrl))
            return;
        // The dialog appears only when compareVersion returns a negative value for the local
        // version against the remote one.
        if (AppUtil.compareVersion(localVersion, remoteVersion) < 0) {
            boolean force = updateinfo.getCheckType().equals("1");
            String message = "新版本(" + updateinfo.getRemark() + "): " + updateinfo.getUpdateComments();
            activity.updateDialogHelper.showUpdateDialog(updateUrl, message, force);
        }
    }
}
