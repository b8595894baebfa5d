/*
 * Handles the server's reply after a new gesture pattern is sent to be saved for
 * CreateGesturePasswordActivity. onResponse reads patternLockRspMsg.msgrsp.retcode from the JSON.
 * On "0000" it shows a success dialog and posts a DismissDialogTask on the activity's handler,
 * which later sets RESULT_OK and finishes. On any other code it toasts and finishes with a failure
 * result. onFailure does nothing, so a transport error leaves the activity open with no result
 * set.
 */
package com.solvotec.pattern;

import android.app.Dialog;

import com.solvotec.plugin.pattern.PluginPattern;
import com.solvotec.util.GestureDialogFactory;
import com.mirolio.jzepaywallet.R;
import com.mirolio.pay.sms.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CreatePatternCallback implements JsonCallback {
    final CreateGesturePasswordActivity activity;

    CreatePatternCallback(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        System.out.println("创建手势密码返回报文 ========  " + json.toString());
        JSONObject msgrsp = null;
        String retcode = "";
        try {
            // getJSONObject throws JSONException when patternLockRspMsg is absent; the catch below
            // then skips both branches, and the activity stays open with no result.
            JSONObject patternLockRspMsg = json.getJSONObject("patternLockRspMsg");
            if (!patternLockRspMsg.isNull("msgrsp")) {
                msgrsp = patternLockRspMsg.getJSONObject("msgrsp");
                retcode = msgrsp.getString("retcode");
                // The value is discarded, but getString still throws if msgrsp has no retshow, so
                // such a reply is dropped even when retcode is "0000".
                msgrsp.getString("retshow");
            }
            // On success the dialog stays up for 1500 ms before DismissDialogTask closes it. Any
            // other code, including an empty one when msgrsp is missing, toasts a failure and
            // finishes with RESULT_ACTION_FAILED.
            if (retcode.equals("0000")) {
                Dialog dialog = GestureDialogFactory.createDialog(activity,
                        R.style.customDialogStyle, R.layout.gesture_set_succ_view);
                dialog.show();
                // CreatePatternCallback.this is handed over so the task can reach the activity
                // through this callback's activity field.
                activity.handler.postDelayed(new DismissDialogTask(CreatePatternCallback.this, dialog), 1500);
            } else {
                activity.showToast(  "密码设置失败");
                activity.setResult(PluginPattern.RESULT_ACTION_FAILED);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String arg0) {
    }
}
