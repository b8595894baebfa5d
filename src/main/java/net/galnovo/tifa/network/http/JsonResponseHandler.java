/*
 * Parses the body text once and hands the object to the one-argument onSuccess, which subclasses
 * override.
 */
package net.galnovo.tifa.network.http;

import net.galnovo.tifa.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the body as a JSON object. A body that is not one fails through onFailure(Throwable,
 * String), as request errors do.
 */
public class JsonResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        JSONObject json;
        try {
            // Only a JSON object parses. A top-level array or an empty body throws JSONException
            // and goes to onFailure with the raw text.
            json = new JSONObject(content);
        } catch (JSONException e) {
            onFailure(e, content);
            return;
        }
        onSuccess(json);
    }

    public void onSuccess(JSONObject json) {
    }
}
