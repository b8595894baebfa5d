/*
 * Unwraps replies to encoded requests. The body is parsed as a JSON envelope and decoded through
 * PayParamCodec, and the result is parsed into the JSONObject passed to the callback. The URL is
 * kept as a tag for error logs.
 */
package com.mirolio.pay.sms;

import android.util.Log;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.crypto.PayParamCodec;

import org.json.JSONException;
import org.json.JSONObject;

class TaggedResultAdapter
        implements SmsService.ResultListener {
    final JsonCallback callback;
    final SmsService owner;
    final String tag;

    TaggedResultAdapter(SmsService owner, JsonCallback callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onFailure(String errorMessage) {
        this.callback.onFailure(errorMessage);
    }

    @Override
    public void onResponse(String data, int code) {
        LogUtil.SystemPrint("校验短信验证码 返回报文", "444444444444444444");
        try {
        	JSONObject envelope = new JSONObject(data);
            String jsonData = PayParamCodec.getInstance().decode(envelope);
            // A decoded value that does not start with a brace is wrapped as the value of an error
            // key and logged with the URL, so the callback still gets an object. Any JSON parse
            // error along the way goes to onFailure instead.
            if (!jsonData.startsWith("{")) {
                jsonData = "{'error':" + jsonData + "}";
                Log.e(SmsService.TAG, new StringBuilder().append(this.tag).append(" response err: ").append(jsonData).toString());
            }
            JSONObject json = new JSONObject(jsonData);
            this.callback.onResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure(e.getMessage());
        }
    }
}
