/*
 * Reads the app-state reply for UnlockForLoginActivity and either lets the activity build its
 * views or sends the user to NoteActivity. Only a retcode of "0000" together with
 * sysParameter.sysAppState of "0" leads to initViews; every other outcome opens NoteActivity.
 */
package com.solvotec.pattern;

import android.content.Intent;

import com.solvotec.NoteActivity;
import com.mirolio.pay.sms.JsonCallback;

import org.json.JSONObject;

/*
 * 检查应用状态，不可用时跳转到公告页面
 */
class AppStateCheckCallback implements JsonCallback {

    final UnlockForLoginActivity activity;

    AppStateCheckCallback(UnlockForLoginActivity unlockForLoginActivity) {
        activity = unlockForLoginActivity;
    }

    @Override
    public void onFailure(String s) {
        // A failed request is handled like an unavailable app, and the login activity itself is
        // not finished.
        Intent intent = new Intent(activity, NoteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onResponse(JSONObject jsonobject) {
        try {
            String retcode = jsonobject.getString("retcode");
            if ("0000".equals(retcode)) {
                JSONObject sysParameter = jsonobject
                        .getJSONObject("sysParameter");
                String appState = sysParameter.getString("sysAppState");

                if ("0".equals(appState)) {
                    activity.initViews();
                } else {
                    Intent intent = new Intent(activity, NoteActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(activity, NoteActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Missing keys or values of the wrong type throw inside the try, so a malformed reply
            // also ends on NoteActivity.
            Intent intent = new Intent(activity, NoteActivity.class);
            activity.startActivity(intent);
        }
    }
}
