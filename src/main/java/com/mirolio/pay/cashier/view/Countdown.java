/*
 * Countdown loop: once per second it decrements remaining and posts the new value to the
 * activity's countdownHandler as msg.arg1, so a start of 60 sends 59 down to 0.
 */
package com.mirolio.pay.cashier.view;

import android.os.Message;

class Countdown implements Runnable {
    final int initialSeconds;
    final PayVeryActivity activity;

    int remaining;

    Countdown(PayVeryActivity activity, int remaining) {
        this.activity = activity;
        this.initialSeconds = remaining;
        this.remaining = initialSeconds;
    }

    @Override
    public void run() {
        while (remaining > 0) {
            try {
                Thread.sleep(1000L);
                remaining--;
                Message msg = Message.obtain();
                msg.arg1 = remaining;
                activity.countdownHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                // An interrupt skips that second's decrement and message, and the loop keeps
                // going.
                e.printStackTrace();
            }
        }
    }
}
