/*
 * Handles the login reply for a pattern drawn on UnlockForLoginActivity. The retcode is read from
 * memberRspMsg.msgrsp. On "0000", msgrsp is tagged with isPatternLogin and saved as USER_INFO, its
 * token is stored in preferences, a sign-in event is posted and the home screen opens. Any other
 * code passes retshow to the activity's failure path.
 */
package com.solvotec.pattern;

import android.content.Intent;

import com.mirolio.jzepaywallet.R;
import com.mirolio.pay.sms.JsonCallback;
import com.solvotec.plugin.pattern.PluginPattern;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFAActivityManager;
import net.galnovo.tifa.app.TIFAHomeActivity;
import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.util.PrefsHelper;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.json.JSONException;
import org.json.JSONObject;

//锁屏手势密码登陆,锁屏回调

class PatternLoginResponseHandler implements JsonCallback {

    final UnlockForLoginActivity activity;
    PatternLoginResponseHandler(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }

    @Override
    public void onFailure(String s) {
        // A network failure only shows a tip, and onPatternFailed is not called here.
        PatternUtil.showTipMsg(activity, activity.getString(R.string.net_anomalies));
    }

    @Override
    public void onResponse(JSONObject jsonobject) {
        // 处理retcode
        JSONObject message = null;
        // Because of these empty defaults, a reply without memberRspMsg, msgrsp or retcode falls
        // into the failure branch with an empty retshow.
        String retcode = "";
        String retshow = "";
        try {
            if (!jsonobject.isNull("memberRspMsg")) {
                message = jsonobject.getJSONObject("memberRspMsg");
                if (!message.isNull("msgrsp")) {
                    JSONObject msgrsp = message.getJSONObject("msgrsp");
                    if (!msgrsp.isNull("retcode")) {
                        retcode = msgrsp.getString("retcode");
                        retshow = msgrsp.getString("retshow");
                    }
                }
            }
            if ("0000".equals(retcode)) {
                // 锁屏登陆成功
                if (UnlockForLoginActivity.loginType.equals("login_resume")) {// 后台唤醒页面
                }
                // message is always non-null in this branch, because retcode is only set after
                // message has been read.
                JSONObject resultInfo = new JSONObject();
                // msgrsp is removed, flagged with isPatternLogin true and put back, and
                // memberRspMsg is written into jsonobject again, so the saved USER_INFO carries
                // the flag.
                JSONObject retJsonObject = (JSONObject) message
                        .remove("msgrsp");
                retJsonObject.put("isPatternLogin", true);
                message.put("msgrsp", retJsonObject);
                jsonobject.put("memberRspMsg", message);

                TIFAPluginStorage storage = new TIFAPluginStorage();
                storage.setItem("USER_INFO",
                        retJsonObject.toString());
                // The token goes into the package-named preferences under TOKEN_KEY. A missing
                // tokenstr throws here, after USER_INFO has already been saved.
                PrefsHelper.getInstance(TIFA.getApplicationContext(), activity.getPackageName())
                        .putString(UnlockForLoginActivity.TOKEN_KEY, retJsonObject.getString("tokenstr"));
                // UnlockPatternListener sets savedLoginType to this pattern type just before it
                // submits.
                if (PatternUtil.LOGINTYPE_PATHTERN.equals(UnlockForLoginActivity.savedLoginType)) {
                    PluginPattern.putIsGestureLockLogined("0");
                }
                EventBus.getInstance().post(ConstantStatus.SIGN_IN_FINISHED, "");
                // The home screen is started single-top, this activity is finished, and then
                // popAllActivities is called with this activity.
                Intent intent = new Intent(activity, TIFAHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
                TIFAActivityManager.getInstance().popAllActivities(activity);

            } else {
                // 锁屏登陆失败
                activity.errorMessage = retshow;
                // errorMessage is assigned first, so it is already set when onPatternFailed runs
                // with the last drawn pattern.
                activity.onPatternFailed(activity.pattern);
            }
        } catch (JSONException jsonexception) {
            // JSON errors are only printed: no tip is shown and the screen stays as it was.
            jsonexception.printStackTrace();
        }
    }
}
