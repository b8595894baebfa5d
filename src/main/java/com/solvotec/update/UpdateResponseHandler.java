/*
 * Parses the encrypted update-check reply and reports to the listener through the checker's main
 * handler. A success posts UpdateAvailableNotifier; a bad retcode, unparsable body or network
 * failure posts a failure runnable.
 */
package com.solvotec.update;

import android.util.Log;

import com.mirolio.pay.sms.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateResponseHandler implements JsonCallback {
    final UpdateChecker checker;
    final UpdateChecker.UpdateCheckListener listener;

    UpdateResponseHandler(UpdateChecker checker, UpdateChecker.UpdateCheckListener listener) {
        this.checker = checker;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        UpdateInfo updateInfo = new UpdateInfo();
        try {
            JSONObject msgrsp = response.getJSONObject("versionRspMsg").getJSONObject("msgrsp");
            String retcode = msgrsp.getString("retcode");
            // The value is discarded, but getString throws when retshow is missing, so a reply
            // without it is treated as a failure.
            msgrsp.getString("retshow");
            if (retcode.equals("0000")) {
                // With a success code but a missing or null visionRecord, the method returns
                // without notifying the listener at all.
                if (!msgrsp.isNull("visionRecord")) {
                    JSONObject visionRecord = msgrsp.getJSONObject("visionRecord");
                    updateInfo.setCheckType(visionRecord.getString("checktypeapk"));
                    updateInfo.setRemark(visionRecord.getString("remarkapk"));
                    updateInfo.setUpdateComments(visionRecord.getString("updatecommentsapk"));
                    updateInfo.setUpdateTime(visionRecord.getString("updatetime"));
                    updateInfo.setUpdateUrl(visionRecord.getString("updateurl"));
                    // Each of the five fields must be present, or getString throws and the catch
                    // reports failure. The notification is delivered after a one-second delay.
                    this.checker.mainHandler.postDelayed(new UpdateAvailableNotifier(this, updateInfo), 1000);
                    return;
                }
                return;
            }
            // Reached for any retcode other than "0000".
            this.checker.mainHandler.post(new RetcodeFailRunnable(this));
        } catch (JSONException e) {
            // Logs the whole raw reply before reporting a parse failure through the same runnable
            // as a bad retcode.
            Log.e(this.checker.tag, "检查更新返回报文=== " + response.toString());
            this.checker.mainHandler.post(new RetcodeFailRunnable(this));
        }
    }

    @Override
    public void onFailure(String errorInfo) {
        // Network failures use a separate runnable, but the listener sees the same onCheckFailed
        // as for a bad reply.
        this.checker.mainHandler.post(new NetworkFailRunnable(this));
    }
}
