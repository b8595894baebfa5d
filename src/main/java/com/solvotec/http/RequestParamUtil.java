/*
 * Builds the JSON request bodies for gesture-password and app-update calls. Each builder fills a
 * msgreq object and passes it to a head builder. The head builder adds a msghead with the current
 * time from PayUtils.GetNowDateTime, the service name and fixed channel fields, and nests msghead
 * and msgreq under one outer key. jointHead always uses "patternLockReqMsg", jointCheckOrLoginHead
 * uses the caller's serviceKey, and joinUpdateCheckHead uses "versionReqMsg" with its own header
 * values. On a JSONException the builder prints it and returns the object it holds at that point,
 * which is the empty one created at the start if the head was never joined.
 */
package com.solvotec.http;

import android.content.Context;

import com.solvotec.pattern.UnlockGesturePasswordActivity;
import com.mirolio.pay.util.PayUtils;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamUtil {

	
    /**
     * 封装 设置手势密码接口
     */
    public static JSONObject setPatternLock(Context context,
                                                 String serviceName,
                                                 String phoneNo,
                                                 String patternlock,
                                                 String type,
                                                 String ispattern
    ) {
        JSONObject msgreq = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        // 参数
        try {
            // checkstr is added only for type "1" or "3". It is the string kept in this package's
            // preferences under UnlockGesturePasswordActivity.TOKEN_KEY, and other types,
            // including "2", send no checkstr.
            if("1".equals(type)||"3".equals(type)){
                PrefsHelper prefs = PrefsHelper.getInstance(
                        TIFA.getApplicationContext(), context
                                .getPackageName());
                String checkstr = prefs
                        .getString(UnlockGesturePasswordActivity.TOKEN_KEY);
                msgreq.put("checkstr", checkstr);
            }
            // patternlock, ispattern and type are copied unchanged, so patternlock is sent in
            // whatever form the caller passes it.
            msgreq.put("phoneNo", phoneNo);
            msgreq.put("patternlock", patternlock);
            msgreq.put("ispattern", ispattern);
            msgreq.put("type", type);
            jsonObject = jointHead(msgreq, serviceName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    
    /**
     * 封装 查询手势密码状态接口
     */
    public static JSONObject QueryPatternLockStatus(
									                 String serviceName,
									                 String phoneNo
                                                ) {
	JSONObject msgreq = new JSONObject();
	JSONObject jsonObject = new JSONObject();
	
	// 参数
	try {
		// Only phoneNo varies here. type is always "2", the same value queryPatternLockOpened
		// sends.
		msgreq.put("phoneNo", phoneNo);
		msgreq.put("type", "2");
	jsonObject = jointHead(msgreq, serviceName);
	
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return jsonObject;
	}
    
   
    /**
     * 此接口主要负责修改手势密码
     */
    public static JSONObject modifyPatternLock(
                                                   String serviceName
    ) {
        JSONObject msgreq = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        // 参数 patternlock 手势密码
        try {
            // Takes only the service name, and every msgreq value is a fixed literal, so every
            // call produces the same body except for trandatetime.
            msgreq.put("phoneNo", "13000000000");
            msgreq.put("patternlock", "qwe123");
            msgreq.put("type", "1");
            jsonObject = jointHead(msgreq, serviceName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 此接口查询手势密码是否开启
     */
    public static JSONObject queryPatternLockOpened(String serviceName) {
        JSONObject msgreq = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        // 参数
        try {
            // Same shape as QueryPatternLockStatus, but with a fixed phone number instead of a
            // parameter.
            msgreq.put("phoneNo", "13000000000");
            msgreq.put("type", "2");
            jsonObject = jointHead(msgreq, serviceName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 此接口用于手势密码开域关闭
     */
    public static JSONObject openClosePatternLock(String serviceName) {
        JSONObject msgreq = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        // 参数
        try {
            // Also fixed literals, with ispattern "1" and type "3". Unlike setPatternLock with
            // type "3", no checkstr is added.
            msgreq.put("phoneNo", "13000000000");
            msgreq.put("ispattern", "1");
            msgreq.put("type", "3");
            jsonObject = jointHead(msgreq, serviceName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    
    
    
    /**
     * 此接口用于验证手势密码
     */
    public static JSONObject loginOrCheckPattern(String serviceName,
                                                     String serviceKey,
                                                     String phoneNo,
                                                 String patternlock,
                                                 String checkflag
                                                 
    ) {
    	
        JSONObject msgreq = new JSONObject();
        JSONObject member = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        // 参数 patternlock 手势密码
        try {
        	// phoneNo and patternlock go into a member object inside msgreq, clientip is sent
        	// empty, and sysflag is always "EW".
        	member.put("phoneNo", phoneNo);
        	member.put("patternlock", patternlock);
        	msgreq.put("member", member);
        	msgreq.put("clientip", "");
        	msgreq.put("sysflag", "EW");
        	msgreq.put("checkflag", checkflag);
            // PatternHttpUtil.loginOrCheck passes "memberLogin" and "memberReqMsg", so the result
            // is
            // {"memberReqMsg":{"msghead":{...,"servicename":"memberLogin"},"msgreq":{"member":{...},...}}}.
            jsonObject = jointCheckOrLoginHead(msgreq, serviceName, serviceKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
		
    
    /**
     * Same header as jointHead, but the outer key comes from serviceKey, so login and check bodies
     * can use a key other than patternLockReqMsg.
     */
    public static JSONObject jointCheckOrLoginHead(JSONObject obj, String serviceName, String serviceKey) {
        JSONObject msghead = new JSONObject();
        JSONObject version = new JSONObject();
        JSONObject versionReqObj = new JSONObject();

        try {
            // trandatetime is read when the body is built, so it records when the body was
            // assembled rather than when it was sent.
            msghead.put("trandatetime", PayUtils.GetNowDateTime());
            msghead.put("servicename", serviceName);
            msghead.put("version", "V1.0");
            msghead.put("tranchannel", "011");
            msghead.put("authcode", "");
            msghead.put("devno", "6");
            msghead.put("reqsn", "6");
            version.put("msghead", msghead);
            version.put("msgreq", obj);
            versionReqObj.put(serviceKey, version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return versionReqObj;
    }

    /**
     * Wraps obj as {"patternLockReqMsg":{"msghead":{...},"msgreq":obj}}. Every header field except
     * trandatetime and servicename is a constant.
     */
    public static JSONObject jointHead(JSONObject obj, String serviceName) {
        JSONObject msghead = new JSONObject();
        JSONObject version = new JSONObject();
        JSONObject versionReqObj = new JSONObject();

        try {
            msghead.put("trandatetime", PayUtils.GetNowDateTime());
            msghead.put("servicename", serviceName);
            msghead.put("version", "V1.0");
            msghead.put("tranchannel", "011");
            msghead.put("authcode", "");
            msghead.put("devno", "6");
            msghead.put("reqsn", "6");
            version.put("msghead", msghead);
            version.put("msgreq", obj);
            versionReqObj.put("patternLockReqMsg", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return versionReqObj;
    }

    /**
     * APP更新检查接口
     */
    public static JSONObject AppUpdateCheckParam(String serviceName, String remark) {
        JSONObject msgreq = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        // 参数
        try {
            // remark is sent as remark2, the only msgreq field in the update check.
            msgreq.put("remark2", remark);
            jsonObject = joinUpdateCheckHead(msgreq, serviceName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Differs from jointHead only in the outer key "versionReqMsg" and in its header constants: a
     * non-empty authcode, and devno and reqsn set to "1".
     */
    public static JSONObject joinUpdateCheckHead(JSONObject obj, String serviceName) {
        JSONObject msghead = new JSONObject();
        JSONObject version = new JSONObject();
        JSONObject versionReqObj = new JSONObject();

        try {
            msghead.put("trandatetime", PayUtils.GetNowDateTime());
            msghead.put("servicename", serviceName);
            msghead.put("version", "V1.0");
            msghead.put("tranchannel", "011");
            msghead.put("authcode", "123456");
            msghead.put("devno", "1");
            msghead.put("reqsn", "1");
            version.put("msghead", msghead);
            version.put("msgreq", obj);
            versionReqObj.put("versionReqMsg", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return versionReqObj;
    }
}
