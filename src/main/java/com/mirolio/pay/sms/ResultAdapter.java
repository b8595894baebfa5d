/*
 * Turns the raw body string from the HTTP layer into a JSONObject for a JsonCallback and passes
 * failures straight through; the status code is dropped.
 */
package com.mirolio.pay.sms;

import org.json.JSONException;
import org.json.JSONObject;

class ResultAdapter
        implements SmsService.ResultListener {
    final JsonCallback callback;
    final SmsService owner;

    ResultAdapter(SmsService owner, JsonCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(String errorMessage) {
        this.callback.onFailure(errorMessage);
    }

    @Override
    public void onResponse(String data, int code) {
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            // Body text that is not a JSON object yields an empty JSONObject, so the callback
            // cannot tell it from an empty reply.
            json = new JSONObject();
            e.printStackTrace();
        }
        this.callback.onResponse(json);
    }
}
