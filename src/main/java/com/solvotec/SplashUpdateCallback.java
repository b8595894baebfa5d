package com.solvotec;

import com.solvotec.http.PatternHttpCallback;

class SplashUpdateCallback implements PatternHttpCallback {
    final SplashActivity activity;

    SplashUpdateCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data) {
        SolvoTecApp.loginMode = data;
        if ("0".equals(data)) {
            activity.checkVersionAndProceed(2);
        } else if ("1".equals(data)) {
            activity.checkVersionAndProceed(1);
        } else if ("2".equals(data)) {
            activity.checkVersionAndProceed(1);
        } else if ("failed".equals(data)) {
            activity.checkVersionAndProceed(1);
        } else {
            activity.checkVersionAndProceed(1);
        }
    }
}
