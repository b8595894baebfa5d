/*
 * Sends gesture-password requests through SmsService and turns drawn patterns into strings or
 * hashes. Request bodies come from RequestParamUtil and are posted to SolvoTecApp.commonUrl,
 * except the plain system-state query, which goes to baseUrl plus "/querySysState".
 * queryPatternStatus parses its reply itself and reduces it to one string for a
 * PatternHttpCallback. loginOrCheck and queryHttpStatus hand the raw reply to the caller's
 * JsonCallback. loginOrCheck also records its type in the static patternCheckOrLogin, which every
 * instance shares. The static helpers number each grid cell row * 3 + column, which gives 0 to 8
 * on a 3 by 3 grid.
 */
package com.solvotec.http;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvotec.SolvoTecApp;
import com.solvotec.pattern.LockPatternView;
import com.mirolio.pay.crypto.Md5Util;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.sms.SmsService;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码原生页面的http请求方法
 */
@Keep
public class PatternHttpUtil {
    /**
     * Used to get the SmsService instance and to show toasts.
     */
    Context context;
    PatternHttpCallback patternHttpCallback;
    /**
     * Static, so it holds the type passed to the latest loginOrCheck call on any instance, and it
     * is "0" until the first call.
     */
    public static String patternCheckOrLogin = "0";

    public PatternHttpUtil(Context context) {
        this.context = context;
    }

    public void setPatternHttpCallback(PatternHttpCallback patternHttpCallback) {
        this.patternHttpCallback = patternHttpCallback;
    }

    /**
     * Posts a fixed body, with fromType "01" and version "1.0", through post rather than
     * postEncrypted, and hands the reply straight to jsonCallback.
     */
    public void queryHttpStatus(JsonCallback jsonCallback) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("fromType", "01");
            requestJson.put("version", "1.0");
            String urlStr = SolvoTecApp.baseUrl + "/querySysState";
            SmsService.getInstance(context).post(urlStr, requestJson.toString(), jsonCallback);
        } catch (Exception e) {

        }
    }

    /**
     * 查询手势密码状态接口
     *
     * @param phoneNo 手机号
     * @param callback 状态回调
     */
    public void queryPatternStatus(String phoneNo, final PatternHttpCallback callback) {

        // Builds a patternLockReqMsg envelope with type "2" for this phone number and posts it
        // encrypted, passing the numeric argument 193 to SmsService as it stands.
        JSONObject jsonObject = RequestParamUtil.QueryPatternLockStatus("patternLock", phoneNo);
        SmsService.getInstance(context).postEncrypted(SolvoTecApp.commonUrl,
                jsonObject.toString(), 193, new JsonCallback() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        System.out.println("PatternHttpUtil queryPatternStatus 查询手势密码是否可用返回报文 ========  " + jsonObject.toString());
                        String code = "";
                        String ispattern = "";
                        try {
                            // If the reply has no patternLockRspMsg this throws, the JSONException
                            // is printed, and the callback is never called.
                            JSONObject tempObject = jsonObject.getJSONObject("patternLockRspMsg");
                            // If msgrsp is null or missing, code stays empty and the branch below
                            // reports "failed".
                            if(!tempObject.isNull("msgrsp")){
                                JSONObject rspObject = tempObject.getJSONObject("msgrsp");
                                code = rspObject.getString("retcode");
                                // When ispattern is absent it keeps its initial value, so a
                                // matching retcode still calls the callback.
                                if(!rspObject.isNull("ispattern")){
                                    ispattern = rspObject.getString("ispattern");
                                }
                            }
                            // Only retcode "0000" forwards ispattern. Any other code gives the
                            // callback the literal "failed", so callers compare against "failed"
                            // before treating the value as a status.
                            if (code.equals("0000")) {
                                if (callback != null) {
                                    callback.handle(ispattern);
                                }
                            } else if (callback != null) {
                                callback.handle("failed");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errStr) {
                        if (callback != null) {
                            callback.handle("failed");
                        }
                    }
                });
    }

    /**
     * 手势密码登陆/校验接口
     *
     * @param phoneNo 手机号
     * @param upwd    密码
     */
    public void loginOrCheck(String phoneNo, String upwd, String type, JsonCallback jsonCallBack) {

        // The body is wrapped under "memberReqMsg" with servicename "memberLogin", and type
        // becomes checkflag inside msgreq.
        JSONObject jsonObject = RequestParamUtil.loginOrCheckPattern("memberLogin", "memberReqMsg", phoneNo, upwd, type);
        // This is set before posting, so the static value already reflects this request even if
        // the post later fails.
        patternCheckOrLogin = type;
        SmsService.getInstance(context).postEncrypted(SolvoTecApp.commonUrl, jsonObject.toString(), 74, jsonCallBack);
    }


    /**
     * Shows a short toast on context, so it must be called from a thread with a Looper, such as
     * the main thread.
     */
    public void showToast(CharSequence str) {

        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 每个九宫格的行列转成 0 - 8 ，用1个字节表示
     * 原始密码 -> md5
     */
    public static String patternToMd5(List<LockPatternView.Cell> cells) {
        if (cells == null) {
            return null;
        }
        // Each cell becomes one byte from 0 to 8, in list order. For example, cells
        // (0,1),(1,1),(2,1) give bytes 1, 4, 7, and the same cells drawn in a different order give
        // a different hash.
        int size = cells.size();
        byte[] senData = new byte[size];
        for (int i = 0; i < size; i++) {
            LockPatternView.Cell cell = cells.get(i);
            senData[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        String md5 = null;
        System.out.println("原始密码  = ===== " + senData.toString());
        try {
            // Byte values 0 to 8 are each a single character in UTF-8, so the string has one char
            // per cell before it goes to Md5Util.md5.
            md5 = Md5Util.md5(new String(senData, "UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Null when cells is null or when either checked exception was caught.
        return md5;
    }

    /**
     * 每个九宫格的行列转成 0 - 8
     * 原始密码 ->字符串
     */
    public static String createPatternStr(List<LockPatternView.Cell> cells) {
        if (cells == null) {
            return null;
        }
        // Uses the same 0 to 8 numbering as patternToMd5 but joins the numbers as decimal digits,
        // so (0,0),(1,1),(2,2) gives "048". A null list gives null.
        String str = "";
        int size = cells.size();
        int[] sendData = new int[size];
        for (int i = 0; i < size; i++) {
            LockPatternView.Cell cell = cells.get(i);
            sendData[i] = cell.getRow() * 3 + cell.getColumn();
            str = str + String.valueOf(sendData[i]);
        }
        return str;
    }


    public static String stringToMd5(String str) {
        // Returns Md5Util.md5 of str, or null if either checked exception is caught.
        String md5Str = null;
        try {
            md5Str = Md5Util.md5(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    /**
     * 原生获取手机号方法
     */
    public static String getPhoneNum() {
        // Reads the stored item "USER_LOCALSTORAGE_IMG", parses it as JSON and returns its
        // phoneNo. The result is null when the item is empty, when it is not valid JSON, or when
        // phoneNo is missing or null.
        String phoneNo = null;
        TIFAPluginStorage plugin = new TIFAPluginStorage();
        String userStr = plugin.getItem("USER_LOCALSTORAGE_IMG");
        if (TextUtils.isEmpty(userStr)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(userStr);
                if (!jsonObject.isNull("phoneNo")) {
                    phoneNo = jsonObject.getString("phoneNo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return phoneNo;

        }
    }
}
