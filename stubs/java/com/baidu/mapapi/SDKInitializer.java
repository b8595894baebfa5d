/*
 * Stand-in for the Baidu map SDK's initializer (vendor jar and a map renderer, not rebuilt). Keeps
 * the application context, which the descriptor factory decodes resources with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The context given to initialize; null before it. */
    public static Context getContext() {
        return context;
    }
}
