/*
 * Static routing helpers with no state; every sign-in path goes through LoginActivity.startAsRoot,
 * so the login page always opens as the root.
 */
package com.solvotec;

import android.app.Activity;

import net.galnovo.tifa.app.TIFA;

/**
 * Where the app's own screens lead: the sign-in paths open the login page as the root page, and
 * openMain the home page.
 */
public class Navigator {

    /** After the guide: the login page, with the given page type. */
    public static void navigate(Activity activity, int type) {
        LoginActivity.startAsRoot(activity, type);
    }

    public static void startSignIn(Activity activity) {
        // startSignIn and onSignIn do the same thing, both with type 0.
        LoginActivity.startAsRoot(activity, 0);
    }

    public static void onSignIn(Activity activity) {
        LoginActivity.startAsRoot(activity, 0);
    }

    public static void openMain(Activity activity) {
        TIFA.goMainPage(activity);
    }
}
