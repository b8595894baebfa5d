/*
 * Wraps plain request JSON into the signed, encrypted envelope and unwraps replies, through one
 * lazily created shared instance. encode and decode each make a fresh AesCrypto and sign with MD5
 * over the hex data followed by Common.SecretKey, so both ends must hold the same key and iv. A
 * bad reply body does not raise an exception in decode; its failures come back as a quoted JSON
 * string instead.
 */
package com.mirolio.pay.crypto;

import com.mirolio.pay.common.Common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ESB envelope of every encrypted request and reply:
 * {"type":&lt;service code&gt;,"data":"&lt;AesCrypto hex of the plain JSON&gt;","sign":"&lt;md5(data + SecretKey)&gt;"}.
 * A reply without data is an error: {"retcode":…,"retshow":"&lt;message&gt;"}.
 */
public class PayParamCodec
{
    private static PayParamCodec instance;

    /**
     * synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized PayParamCodec getInstance()
    {
        if (instance == null)
        {
            instance = new PayParamCodec();
        }
        return instance;
    }

    public String encode(String postData, int type)
    {
        JSONObject envelope = new JSONObject();
        try
        {
            envelope.put("type", type);
            // AesCrypto takes Common.iv and Common.SecretKey as they are now, so it is made per call
            String data = new AesCrypto().encrypt(postData);
            envelope.put("data", data);
            envelope.put("sign", Md5Util.md5(data + Common.SecretKey));
        }
        catch (Exception e)
        {
            // On any failure the exception is only printed, and the envelope is returned with
            // whatever keys were set before it, possibly just type.
            e.printStackTrace();
        }
        return envelope.toString();
    }

    /**
     * The plain reply JSON, or, for an error envelope or a reply that fails its signature, the
     * message as a quoted JSON string.
     */
    public String decode(JSONObject response) throws JSONException
    {
        // optString with a null fallback gives null only when the key is absent, which marks the
        // error envelope.
        String data = response.optString("data", null);
        if (data == null)
        {
            // Falls back to the whole reply's text when retshow is absent too; quote adds
            // surrounding quotes and escapes, so callers can tell this from an object reply.
            return JSONObject.quote(response.optString("retshow", response.toString()));
        }
        try
        {
            // The signature is recomputed over the received hex and compared before anything is
            // decrypted.
            if (!Md5Util.md5(data + Common.SecretKey).equals(response.optString("sign")))
            {
                return JSONObject.quote("签名错误");
            }
            // Decrypted bytes are read as UTF-8 and trimmed, dropping leading and trailing
            // characters up to space.
            return new String(new AesCrypto().decrypt(data), "UTF-8").trim();
        }
        catch (Exception e)
        {
            // String.valueOf turns a null exception message into the text null rather than
            // failing.
            return JSONObject.quote(String.valueOf(e.getMessage()));
        }
    }
}
