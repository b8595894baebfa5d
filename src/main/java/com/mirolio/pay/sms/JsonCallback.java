/*
 * Receives a request's result either as a parsed JSON object or as a failure message.
 */
package com.mirolio.pay.sms;

import org.json.JSONObject;

public interface JsonCallback
{
    public abstract void onResponse(JSONObject jsonobject);

    public abstract void onFailure(String s);
}
