/*
 * Stand-in for the forlong401 activity-log library (no Maven artifact): it only keeps the list of
 * registered activities that the library's crash log would name. Called members only.
 */
package com.forlong401.log.transaction.log.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LogManager {

    private static final LogManager MANAGER = new LogManager();

    private final List<String> activities = new ArrayList<>();

    public static LogManager getManager(Context context) {
        return MANAGER;
    }

    public synchronized boolean registerActivity(Activity activity) {
        return activities.add(activity.getClass().getName());
    }

    public synchronized boolean unregisterActivity(Activity activity) {
        return activities.remove(activity.getClass().getName());
    }
}
