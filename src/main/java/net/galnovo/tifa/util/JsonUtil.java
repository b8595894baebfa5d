/*
 * Null-tolerant readers for org.json values. Each getter checks for the key and falls back to a
 * default, or to an empty array or object, when the key is missing or the value cannot be read, so
 * callers never see a JSONException. Numbers are fetched as strings and then parsed, so quoted
 * numbers such as "42" work.
 */
package net.galnovo.tifa.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    static final String tag = JsonUtil.class.getSimpleName();

    public static JSONArray parseJsonArray(String json) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            // Malformed input is logged together with the raw text and yields null, not an empty
            // array.
            LOG.w(tag, "parceJSONStringToJSONArray:" + json + ", " + e.getMessage());
        }
        return jsonArray;
    }

    public static long getLong(JSONObject json, String name, int defaultValue) {
        long v = defaultValue;
        try {
            // A missing key parses the default's own text, so the default comes back. {"n":"42"}
            // gives 42, while {"n":12.5} gives the default because "12.5" is not a valid long.
            String value = json.has(name) ? json.getString(name) : String.valueOf(defaultValue);
            v = Long.parseLong(value);
        } catch (Exception e) {
        }
        return v;
    }

    public static long getLong(JSONObject json, String name) {
        return getLong(json, name, 0);
    }

    public static int getInt(JSONObject json, String name, int defaultValue) {
        int v = defaultValue;
        try {
            // Works like getLong, but a value outside int range, such as 3000000000, also falls
            // back to the default.
            String value = json.has(name) ? json.getString(name) : String.valueOf(defaultValue);
            v = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return v;
    }

    public static int getInt(JSONObject json, String name) {
        return getInt(json, name, 0);
    }

    public static String getString(JSONObject json, String name) {
        return getString(json, name, "");
    }

    public static String getString(JSONObject json, String name, String defaultValue) {
        String v = defaultValue;
        try {
            // A missing key gives the default. getString returns a numeric value in its text form.
            v = json.has(name) ? json.getString(name) : defaultValue;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    public static boolean getBoolean(JSONObject json, String name, boolean defaultValue) {
        boolean v = defaultValue;
        try {
            // org.json's getBoolean also accepts the strings "true" and "false". Any other value
            // throws and leaves the default in place.
            v = json.has(name) ? json.getBoolean(name) : defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static JSONArray getJsonArray(JSONObject json, String name) {
        JSONArray array = null;
        try {
            // A missing key and a value that is not an array both give a new empty array, so the
            // result is never null.
            array = json.has(name) ? json.getJSONArray(name) : new JSONArray();
        } catch (JSONException e) {
            e.printStackTrace();
            array = new JSONArray();
        }
        return array;
    }

    public static JSONObject getJsonObject(JSONObject json, String name) {
        JSONObject obj = null;
        try {
            // Like getJsonArray, a missing key or a non-object value gives a new empty JSONObject
            // instead of null.
            obj = json.has(name) ? json.getJSONObject(name) : new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
            obj = new JSONObject();
        }
        return obj;
    }

    public static boolean getBoolean(JSONObject json, String name) {
        return getBoolean(json, name, false);
    }
}
