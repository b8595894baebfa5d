/*
 * Keeps one process-wide instance holding the application context of the first caller. Later calls
 * return that instance whatever context they pass.
 */
package net.galnovo.tifa.util;

import android.content.Context;

/**
 * Holds the application context for callers that only have an Activity at hand.
 */
public class ContextManager {

    private static volatile ContextManager instance;

    private final Context context;

    private ContextManager(Context context) {
        // Using the application context keeps this holder from holding on to an activity after it
        // is gone.
        this.context = context.getApplicationContext();
    }

    public static ContextManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ContextManager.class) {
                if (instance == null) {
                    instance = new ContextManager(context);
                }
            }
        }
        return instance;
    }
}
