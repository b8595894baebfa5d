/*
 * An event-bus listener for UnlockGesturePasswordActivity, which adds it in onCreate and removes
 * it in onDestroy. Every event type is logged, but only SIGN_IN opens the sign-in screen through
 * Navigator.
 */
package com.solvotec.pattern;

import com.solvotec.Navigator;

import net.galnovo.tifa.event.Event;
import net.galnovo.tifa.event.EventListener;
import net.galnovo.tifa.util.LOG;

class SignInEventListener implements EventListener {
    final UnlockGesturePasswordActivity activity;

    SignInEventListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Event event) {
        LOG.d(UnlockGesturePasswordActivity.TAG, "onEvent:" + event.type);
        if ("SIGN_IN".equals(event.type)) {
            Navigator.startSignIn(activity);
        }
    }
}
