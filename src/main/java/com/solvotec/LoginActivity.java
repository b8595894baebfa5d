/*
 * Opens the web login page as a TIFAWebViewActivity, passing the page path, whether it is the root
 * page and a caller-chosen type as intent extras. start and startAsRoot differ only in the IS_ROOT
 * extra; onCreate supplies the root defaults when the activity is launched without them.
 */
package com.solvotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.galnovo.tifa.app.TIFAWebViewActivity;

/**
 * The bundle's login page. Password login runs in the page; on success the page stores the user
 * and opens the home page through the app's plugin.
 */
public class LoginActivity extends TIFAWebViewActivity {

    static final String LOGIN_PAGE = "/html/login.html";

    /** Opens the login page on top of the caller, which stays below it. */
    public static void start(Activity activity, int type) {
        activity.startActivity(intent(activity, type, false));
    }

    /** Opens the login page as the root page: back leaves the app. */
    public static void startAsRoot(Activity activity, int type) {
        activity.startActivity(intent(activity, type, true));
    }

    private static Intent intent(Activity activity, int type, boolean isRoot) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // SINGLE_TOP: if a LoginActivity is already on top, that instance receives the intent
        // instead of a second one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Param.URL, LOGIN_PAGE);
        intent.putExtra(Param.IS_ROOT, isRoot);
        // Stored under the plain key type; SplashActivity and Navigator's sign-in paths pass 0.
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Started with no extras after the stack was emptied, it is the root login page.
        if (!getIntent().hasExtra(Param.URL)) {
            // Filled in before super.onCreate, so the extras are in place when the base class's
            // onCreate runs.
            getIntent().putExtra(Param.URL, LOGIN_PAGE);
            getIntent().putExtra(Param.IS_ROOT, true);
        }
        super.onCreate(savedInstanceState);
    }
}
