/*
 * Static logging front end over android.util.Log with process-wide switches. Each v, d, i, w or e
 * call first passes the message to saveLog when isSaveLog is set. It then forwards the message to
 * Log only if the level passes isLoggable. Every method returns Log's result, or 0 when the
 * message was filtered out. The switches are public static fields, so whatever sets them controls
 * logging for all callers.
 */
package net.galnovo.tifa.util;

import android.util.Log;

import java.util.Calendar;

public class LOG {

    public static boolean isScreen = false;
    public static boolean isDebug = false;

    public static boolean isSaveLog = false;
    public static String logPath = null;
    /**
     * The minimum level written to Logcat when isDebug is false. VERBOSE is the lowest level, so
     * by default every level passes.
     */
    public static int logLevel = Log.VERBOSE;

    /**
     * isDebug bypasses the threshold entirely. Otherwise levels are compared numerically: with
     * logLevel set to Log.WARN, d() is dropped while w() and e() pass.
     */
    private static boolean isLoggable(int level) {
        return isDebug || level >= logLevel;
    }

    public static int v(String tag, String msg) {
        int n = 0;
        // The save hook runs before, and independently of, the level filter, so it still receives
        // messages that Logcat filters out.
        if (isSaveLog) {
            saveLog(tag, msg, "V", null);
        }
        if (isLoggable(Log.VERBOSE)) {
            n = android.util.Log.v(tag, msg);
        }
        return n;
    }

    private static Calendar calendar = Calendar.getInstance();

    /**
     * Receives a one-letter level code (V, D, I, W or E) and the throwable, which is null for the
     * overloads that take none.
     */
    private static void saveLog(String tag, String msg, final String level,
                                Throwable tr) {

    }

    public static int v(String tag, String msg, Throwable tr) {
        int n = 0;
        if (isSaveLog) {
            saveLog(tag, msg, "V", tr);
        }
        if (isLoggable(Log.VERBOSE)) {
            // The Throwable overloads pass the exception to Log, which appends its stack trace to
            // the message.
            n = android.util.Log.v(tag, msg, tr);
        }

        return n;
    }

    public static int d(String tag, String msg) {
        int n = 0;
        if (isSaveLog) {
            saveLog(tag, msg, "D", null);
        }
        if (isLoggable(Log.DEBUG)) {
            n = android.util.Log.d(tag, msg);
        }
        return n;
    }

    public static int d(String tag, String msg, Throwable tr) {
        int n = 0;
        if (isSaveLog) {
            saveLog(tag, msg, "D", tr);
        }
        if (isLoggable(Log.DEBUG)) {
            n = android.util.Log.d(tag, msg, tr);
        }
        return n;
    }

    public static int i(String tag, String msg) {
        int n = 0;
        if (isSaveLog) {
            saveLog(tag, msg, "I", null);
        }
        if (isLoggable(Log.INFO)) {
            n = android.util.Log.i(tag, msg);
        }
        return n;
    }

    public static int i(String tag, String msg, Throwable tr) {
        int n = 0;
        if (isSaveLog) {
            saveLog(tag, msg, "I", tr);
        }
        if (isLoggable(Log.INFO)) {
            n = android.util.Log.i(tag, msg, tr);
        }

        return n;
    }

    public static int w(String tag, String msg) {
        int n = 0;
        if (isSaveLog) {
            saveLog(tag, msg, "W", null);
        }
        if (isLoggable(Log.WARN)) {
            n = android.util.Log.w(tag, msg);
        }

        return n;
    }

    public static int w(String tag, String msg, Throwable tr) {
        int n = 0;
        if (isSaveLog) {
            saveLog(tag, msg, "W", tr);
        }
        if (isLoggable(Log.WARN)) {
            n = android.util.Log.w(tag, msg, tr);
        }

        return n;
    }

    public static int e(String tag, String msg) {
        int n = 0;
        if (isSaveLog) {
            saveLog(tag, msg, "E", null);
        }
        if (isLoggable(Log.ERROR)) {
            n = android.util.Log.e(tag, msg);
        }

        return n;
    }

    public static int e(String tag, String msg, Throwable tr) {
        int n = 0;
        if (isSaveLog) {
            saveLog(tag, msg, "E", tr);
        }
        if (isLoggable(Log.ERROR)) {
            n = android.util.Log.e(tag, msg, tr);
        }

        return n;
    }
}
