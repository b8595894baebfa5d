/*
 * Counts down the lockout started by StartLockoutTask and writes the seconds left into the unlock
 * screen's tip view on each tick. When it finishes, it re-enables the pattern view and sets
 * failCount back to 0, so five more wrong patterns are needed before the next lockout.
 */
package com.solvotec.pattern;

import android.os.CountDownTimer;

import com.mirolio.jzepaywallet.R;

class LockoutCountDownTimer extends CountDownTimer {
    final StartLockoutTask outerTask;

    LockoutCountDownTimer(StartLockoutTask outerTask, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outerTask = outerTask;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // One second is taken off the shown value: a tick with 30001 ms left shows 30 - 1 = 29,
        // and a tick with 1500 ms left shows 0, which switches the text back to the draw prompt.
        int time = (int) ((millisUntilFinished / 1000)-1);
        if (time > 0) {
            outerTask.activity.failedTipView.setText(time
                    + " 秒后重试");
        } else {
            outerTask.activity.failedTipView.setText("请绘制手势密码");
            outerTask.activity.failedTipView.setTextColor(outerTask.activity.getResources().getColor(R.color.text_color_2));
        }
    }

    @Override
    public void onFinish() {
        outerTask.activity.patternView.setEnabled(true);
        outerTask.activity.failCount=0;
    }
}
