/*
 * Keeps one instance per preference-file name, each pairing a lazily opened SharedPreferences with
 * an in-memory map. Writes go to both the map and the file. getBoolean returns the stored
 * preference and copies it into the map.
 */
package com.solvotec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreferenceCache {
	
	private final static String TAG = PreferenceCache.class.getSimpleName();

	private static Map<String, PreferenceCache> instances = new ConcurrentHashMap<String, PreferenceCache>();

	private Map<String, Object> cache;
	private String name;
	private SharedPreferences prefs;
	private Context context;

	public static PreferenceCache getInstance(Context context, String prefsName) {
		// Double-checked lookup: the first get avoids taking the lock, and the second get inside
		// the lock stops two threads from each creating an instance for the same name.
		PreferenceCache instance = instances.get(prefsName);
		if (instance == null) {
			synchronized (PreferenceCache.class) {
				instance = instances.get(prefsName);
				if (instance == null) {
					// The application context is kept instead of the caller's, so an instance
					// outlives any activity that created it.
					instance = new PreferenceCache(context.getApplicationContext(), prefsName);
					instances.put(prefsName, instance);
				}
			}
		}
		return instance;
	}

	private PreferenceCache(Context context, String prefsName) {
		this.cache = new ConcurrentHashMap<String, Object>();
		this.context = context;
		this.name = prefsName;
	}
	public void putBoolean(String key, boolean value) {
		cache.put(key, value);
	    // commit writes synchronously, so this call blocks until the file is saved.
	    getEditor().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		try {
			Object result = cache.get(key);
			if (result != null) {
				((Boolean) result).booleanValue();
			}
		} catch (Exception e) {
		}
		// 总是从SharedPreferences读取并刷新缓存
		boolean value = getPreferences().getBoolean(key, defaultValue);
		cache.put(key, value);
		return value;
	}
	private Context getContext(){
		return context;
	}
	private SharedPreferences.Editor getEditor() {
	    return getPreferences().edit();
	}
	private SharedPreferences getPreferences() {
		Context context = getContext();

		// An empty name falls back to the package name as the preference-file name.
		if (TextUtils.isEmpty(name)) {
			name = context.getPackageName();
		}
		if (prefs == null) {
			// Opened once and reused for every later read and edit.
			prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		}
		return prefs;
	}

}
