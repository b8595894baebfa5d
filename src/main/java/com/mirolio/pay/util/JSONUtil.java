/*
 * Reads fields from org.json objects and arrays without throwing JSONException. A missing,
 * null-valued or mistyped field yields a fallback of -1, "", null, a new Object, an empty
 * JSONArray or an empty JSONObject, depending on the method, and the exception's stack trace is
 * printed.
 */
package com.mirolio.pay.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	/**
	 * 获得json数据
	 */

	public static Integer getJsonInt(JSONObject json, String field) {
		// json must not be null here. A numeric string such as "12" is coerced to 12, and callers
		// cannot tell a stored -1 from the fallback.
		if (!json.isNull(field)) {
			try {
				return json.getInt(field);
			} catch (JSONException e) {
				e.printStackTrace();
				return -1;
			}
		}
		return -1;
	}

	/**
	 * 获得json数据
	 */

	public static Object getJsonObject(JSONObject json, String field) {
		if (!json.isNull(field)) {
			try {
				return json.get(field);
			} catch (JSONException e) {
				e.printStackTrace();
				// The fallback is a boxed Integer -1, so callers must check its type before
				// casting.
				return -1;
			}
		}
		return -1;
	}

	/**
	 * 获得json数据
	 */

	public static String getJsonStr(JSONObject json, String field) {
		if (!json.isNull(field)) {
			try {
				return json.getString(field);
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}

	public static JSONObject getJSONObject(JSONObject json, String field) {
		if (json != null && !json.isNull(field)) {
			try {
				return json.getJSONObject(field);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public static Object getObject(JSONObject json, String field) {
		if (json != null && !json.isNull(field)) {
			try {
				return json.get(field);
			} catch (JSONException e) {
				e.printStackTrace();
				// Each miss returns a fresh Object, so one miss never equals another.
				return new Object();
			}
		}
		return new Object();
	}

	public static JSONArray getJSONArray(JSONObject json, String field) {
		if (!json.isNull(field)) {
			try {
				return json.getJSONArray(field);
			} catch (JSONException e) {
				e.printStackTrace();
				return new JSONArray();
			}
		}
		return new JSONArray();
	}

	public static JSONObject getJSONObject(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				return new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	/**
	 * 数组为空或取值失败时返回空对象
	 */
	public static JSONObject getJSONObject(JSONArray json, int arrIndex) {
		if (json != null) {
			try {
				// An index outside the array makes getJSONObject throw, which also yields an empty
				// object.
				return json.getJSONObject(arrIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

}
