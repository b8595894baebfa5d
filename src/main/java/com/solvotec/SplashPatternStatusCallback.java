/*
 * Maps the server's gesture-lock answer to a login mode for SplashActivity: only 0 leads to the
 * gesture login; 1, 2, failed, any other text and null all lead to the password login.
 */
package com.solvotec;

import com.solvotec.http.PatternHttpCallback;

class SplashPatternStatusCallback implements PatternHttpCallback {
    final SplashActivity activity;

    SplashPatternStatusCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data) {
        // Stored before branching, so the answer is kept even when proceedToLogin ignores it after
        // the timeout.
        SolvoTecApp.loginMode = data;
        if ("0".equals(data)) {
            activity.proceedToLogin(SplashActivity.MODE_PATTERN);
        } else if ("1".equals(data)) {
            activity.proceedToLogin(SplashActivity.MODE_LOGIN);
        } else if ("2".equals(data)) {
            activity.proceedToLogin(SplashActivity.MODE_LOGIN);
        } else if ("failed".equals(data)) {
            activity.proceedToLogin(SplashActivity.MODE_LOGIN);
        } else {
            activity.proceedToLogin(SplashActivity.MODE_LOGIN);
        }
    }
}
