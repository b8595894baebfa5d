/*
 * Event listener for UnlockForLoginActivity that sets gestureCheckFinished to true when a
 * "gesture_passw_check_finished" event arrives. All other event types are ignored, and the flag is
 * never cleared here.
 */
package com.solvotec.pattern;

import net.galnovo.tifa.event.Event;
import net.galnovo.tifa.event.EventListener;

//锁屏手势密码登陆页面

class UnlockEventListener implements EventListener {

    final UnlockForLoginActivity activity;
    UnlockEventListener(UnlockForLoginActivity unlockforloginactivity) {
        activity = unlockforloginactivity;
    }

    @Override
    public void onEvent(Event event) {
        if (event.type.equals("gesture_passw_check_finished"))
            activity.gestureCheckFinished = true;
    }
}
