/*
 * Logs every event and calls Navigator.onSignIn with the activity given at construction, only for
 * SIGN_IN; a null event type simply does not match.
 */
package com.solvotec.pattern;

import com.solvotec.Navigator;

import net.galnovo.tifa.event.Event;
import net.galnovo.tifa.event.EventListener;
import net.galnovo.tifa.util.LOG;

// 锁屏手势密码登陆页面
class UnlockForLoginSignInListener implements EventListener {

    final UnlockForLoginActivity activity;
    UnlockForLoginSignInListener(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }

    @Override
    public void onEvent(Event event) {
        LOG.d(UnlockForLoginActivity.TAG, "onEvent:" + event.type);
        if ("SIGN_IN".equals(event.type))
            Navigator.onSignIn(activity);
    }
}
