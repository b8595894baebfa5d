/*
 * Keeps one helper per preferences name and puts an in-memory string cache in front of its
 * SharedPreferences. Writes commit synchronously and update the cache only on success. Reads try
 * the cache first and fall back to SharedPreferences, which is opened lazily on first use.
 */
package net.galnovo.tifa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsHelper {

    private static final String tag = PrefsHelper.class.getSimpleName();
    private SharedPreferences prefs;
    private Map<String, Object> memoryCache = new ConcurrentHashMap<String, Object>();
    /**
     * Registry keyed by the name passed to getInstance. Entries are added there and never removed.
     */
    private static Map<String, PrefsHelper> instances = new ConcurrentHashMap<String, PrefsHelper>();
    private Context context;
    private String prefsName;

    private PrefsHelper(Context context, final String prefsName) {
        this.context = context;

        this.prefsName = prefsName;
    }

    public static PrefsHelper getInstance(Context context, final String prefsName) {
        PrefsHelper instance = instances.get(prefsName);
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    // The application context is stored, so the cached helper outlives any
                    // Activity that requested it without holding on to it.
                    context = context.getApplicationContext();
                    instance = new PrefsHelper(context, prefsName);
                    instances.put(prefsName, instance);
                }
            }
        }
        return instance;
    }

    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = edit();
        editor.putString(key, value);
        boolean flag = editor.commit();
        // The cache changes only after commit reports success, so a failed write leaves the cached
        // value as it was.
        if (flag) {
            memoryCache.put(key, value);
        }
        return flag;
    }

    public String getString(String key) {
        String value = (String) memoryCache.get(key);
        // An empty cached string counts as a miss and is reread from storage. Stored empty values
        // are never cached, so they are read from SharedPreferences every time, and a missing key
        // returns null.
        if (TextUtils.isEmpty(value)) {
            value = getPrefs().getString(key, null);
            if (!TextUtils.isEmpty(value)) {
                memoryCache.put(key, value);
            }
        }
        return value;
    }

    public boolean remove(String key) {
        // The whole cache is cleared, not just this key, so later reads reload every key from
        // SharedPreferences.
        memoryCache.clear();
        SharedPreferences.Editor editor = edit();
        editor.remove(key);
        return editor.commit();
    }

    public boolean clear() {
        memoryCache.clear();
        SharedPreferences.Editor editor = edit();
        editor.clear();
        return editor.commit();
    }

    private SharedPreferences.Editor edit() {
        return getPrefs().edit();
    }

    private Context getContext() {
        return context;
    }

    private SharedPreferences getPrefs() {
        Context context = getContext();

        // A null or empty name falls back to the package name. The SharedPreferences handle is
        // opened once and then reused.
        if (TextUtils.isEmpty(prefsName)) {
            prefsName = context.getPackageName();
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
