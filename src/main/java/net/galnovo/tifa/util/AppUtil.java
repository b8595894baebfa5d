/*
 * Wraps PackageManager queries for this app and for other installed packages. It reads the running
 * package's version name and code, compares version strings numerically, and checks for or starts
 * another package by name. The package lookups catch their failures and return a fallback value
 * instead of throwing.
 */
package net.galnovo.tifa.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtil {

    static final String tag = AppUtil.class.getSimpleName();

    public static String getVersionName(Context context) {
        // This value is returned unchanged if the package lookup throws.
        String appVersion = "unknown version";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Compares two version names part by part as numbers, so 1.10 is newer than 1.9.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\."), b = v2.split("\\.");
        int cmp = 0;
        // The shorter version is padded with zero parts, so 1.2 and 1.2.0 compare equal. The loop
        // stops at the first part that differs.
        for (int i = 0; cmp == 0 && i < Math.max(a.length, b.length); i++) {
            // Non-digits are stripped and a "0" is prefixed, so a part with no digits parses as 0.
            // For example, "2b" becomes "02", which is 2, and "beta" becomes "0".
            long x = i < a.length ? Long.parseLong("0" + a[i].replaceAll("\\D", "")) : 0;
            long y = i < b.length ? Long.parseLong("0" + b[i].replaceAll("\\D", "")) : 0;
            cmp = Long.compare(x, y);
        }
        return cmp;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isAppInstalled(Context context, String pkgname) {
        if (context == null || TextUtils.isEmpty(pkgname)) {
            return false;
        }

        // A NameNotFoundException marks the package as absent. A null PackageInfo is also treated
        // as not installed.
        boolean flag = true;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
            flag = info != null;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.w(tag, "", e);
            flag = false;
        }
        return flag;
    }

    public static boolean launchApp(Context context, String pkg) {
        boolean flag = false;
        if (context == null || TextUtils.isEmpty(pkg)) {
            return flag;
        }

        try {
            // Any exception from the lookup or from startActivity is logged and yields false. True
            // means only that startActivity returned without throwing.
            Intent cmd = context.getPackageManager()
                    .getLaunchIntentForPackage(pkg);
            context.startActivity(cmd);
            flag = true;
        } catch (Exception e) {
            LOG.w(tag, "", e);
        }
        return flag;
    }
}
