/*
 * Keeps one shared instance that wraps PayParamCodec both ways. Outgoing JSON is encoded under a
 * service sign when asked. A reply is decoded only when it carries both data and sign fields, and
 * otherwise falls back to its raw JSON text.
 */
package net.galnovo.tifa.crypto;

import com.mirolio.pay.crypto.PayParamCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encrypts page requests to the ESB and opens its replies, in the envelope PayParamCodec speaks.
 */
public class ResponseDecryptor {

    private static volatile ResponseDecryptor instance;

    /**
     * Double-checked locking on the volatile field yields one instance even on concurrent first
     * calls.
     */
    public static ResponseDecryptor getInstance() {
        if (instance == null) {
            synchronized (ResponseDecryptor.class) {
                if (instance == null) {
                    instance = new ResponseDecryptor();
                }
            }
        }
        return instance;
    }

    /**
     * The body for a JSON request: the envelope for serviceSign, or the plain JSON when the page
     * turned encryption off.
     */
    public String buildRequestBody(String plainJson, int serviceSign, boolean wscomEncrypt) {
        return wscomEncrypt ? PayParamCodec.getInstance().encode(plainJson, serviceSign) : plainJson;
    }

    /**
     * The reply's plain text; a reply that is no envelope, or one for an unencrypted request, is
     * returned as it came.
     */
    public String decrypt(JSONObject response, boolean encrypted) {
        // Both keys must be present. For example, a reply with data but no sign comes back as its
        // own toString.
        if (!encrypted || !response.has("data") || !response.has("sign")) {
            return response.toString();
        }
        try {
            return PayParamCodec.getInstance().decode(response);
        } catch (JSONException e) {
            return response.toString();
        }
    }
}
