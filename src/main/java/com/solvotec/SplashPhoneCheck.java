/*
 * Chooses where the splash screen goes next, based on the first stored phone number and the
 * application's ready flag. It calls back into SplashActivity for either branch.
 */
package com.solvotec;

import android.text.TextUtils;

import com.solvotec.plugin.pattern.PluginPattern;

class SplashPhoneCheck implements Runnable {
    final SplashActivity activity;

    SplashPhoneCheck(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null phone-number array counts as an empty number. Both "no number" and "app not
        // ready" lead to MODE_LOGIN. Only a present number with isReady set reaches the
        // pattern-status check.
        if (TextUtils.isEmpty(PluginPattern.getPhoneNum() == null ? "" : PluginPattern.getPhoneNum()[0])) {
            activity.proceedToLogin(SplashActivity.MODE_LOGIN);
        } else if (SolvoTecApp.isReady) {
            activity.checkPatternStatus(activity, PluginPattern.getPhoneNum() == null ? "" : PluginPattern.getPhoneNum()[0]);
        } else {
            activity.proceedToLogin(SplashActivity.MODE_LOGIN);
        }
    }
}
