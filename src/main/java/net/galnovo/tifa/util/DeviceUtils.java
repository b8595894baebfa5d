/*
 * Static getters that read android.os.Build on every call, plus a per-install id kept under the
 * "device" preferences name. getSystemVersionName and getSystemVersion both return the release
 * string, and getSystemVersionCode and getApiLevel both return SDK_INT.
 */
package net.galnovo.tifa.util;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * Device and system facts for the device plugin, the user agent and the JS bridge.
 */
public class DeviceUtils {

    private static final String KEY_UUID = "uuid";

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * A random id made on first use and kept in preferences, so it stays the same for the install.
     */
    public static String getUuid(Context context) {
        PrefsHelper prefs = PrefsHelper.getInstance(context, "device");
        String uuid = prefs.getString(KEY_UUID);
        // A new id is made only when none is stored. After that the stored one is reused until the
        // app's data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    public static int getSystemVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
