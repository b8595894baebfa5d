/*
 * Holds global debug flags as plain mutable statics, read and written without synchronization.
 */
package net.galnovo.tifa.app;

/**
 * Development switches. isDebug is set only through TIFA.setDebug and must stay false in release:
 * it bypasses the bundle deploy and its signature checks.
 */
public class Debug {
    public static boolean isDebug = false;
    public static boolean isWebDebug = false;
}
