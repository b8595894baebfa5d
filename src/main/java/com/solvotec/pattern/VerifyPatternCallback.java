/*
 * Handles the server's reply to a pattern check for UnlockGesturePasswordActivity. onResponse
 * reads retcode and retshow from memberRspMsg.msgrsp. On "0000" it saves tokenstr under TOKEN_KEY
 * in the app preferences, shows the pattern as correct, sets RESULT_OK, posts
 * gesture_passw_check_finished and finishes. Any other code, including a missing one, stores
 * retshow as the activity's errorMessage and counts a failure through onPatternFailed. onFailure
 * does nothing.
 */
package com.solvotec.pattern;

import android.app.Activity;

import com.mirolio.pay.sms.JsonCallback;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyPatternCallback implements JsonCallback {
    final UnlockGesturePasswordActivity activity;

    VerifyPatternCallback(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        String retcode = "";
        String retshow = "";
        JSONObject msgrsp = null;
        try {
            // Each level is checked with isNull, so a missing part leaves retcode empty and leads
            // to the failure path instead of throwing.
            if (!json.isNull("memberRspMsg")) {
                JSONObject memberRspMsg = json.getJSONObject("memberRspMsg");
                if (!memberRspMsg.isNull("msgrsp")) {
                    msgrsp = memberRspMsg.getJSONObject("msgrsp");
                    if (!msgrsp.isNull("retcode")) {
                        retcode = msgrsp.getString("retcode");
                        // retshow is read only when retcode is present, and getString throws if
                        // retshow itself is missing, so such a reply is dropped with no feedback.
                        retshow = msgrsp.getString("retshow");
                    }
                }
            }
            if ("0000".equals(retcode)) {
                // tokenstr is required on success; if it is missing, JSONException is thrown
                // before anything is saved or the screen finishes.
                String tokenstr = msgrsp.getString("tokenstr");
                PrefsHelper.getInstance(TIFA.getApplicationContext(), activity.getPackageName()).putString(UnlockGesturePasswordActivity.TOKEN_KEY, tokenstr);
                activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                activity.setResult(Activity.RESULT_OK, activity.getIntent());
                EventBus.getInstance().post("gesture_passw_check_finished", "");
                activity.finish();
            } else {
                // When the reply has no msgrsp, retshow is still empty, so the tip text is set to
                // blank.
                activity.errorMessage  = retshow;
                activity.onPatternFailed(activity.pattern);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errorMessage) {
    }
}
