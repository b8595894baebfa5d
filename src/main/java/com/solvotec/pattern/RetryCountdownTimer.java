/*
 * Countdown for the disabled pattern view. Each tick rewrites failedTipView with the seconds left,
 * and finishing re-enables drawing and sets failCount to zero.
 */
package com.solvotec.pattern;

import android.os.CountDownTimer;

import com.mirolio.jzepaywallet.R;

/**
 * 失败计时，
 * 
 */
class RetryCountdownTimer extends CountDownTimer {

    final RetryCountdownStarter starter;
    RetryCountdownTimer(RetryCountdownStarter starter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.starter = starter;
    }

    @Override
    public void onFinish() {
        starter.activity.patternView.setEnabled(true);
        starter.activity.failCount = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // One is subtracted from the whole seconds left. At 30001 ms, 30001/1000 = 30, so the tip
        // reads 29. Once the value reaches 0, the draw prompt and the text_color_2 color are set
        // instead.
        int seconds = (int) (millisUntilFinished / 1000L) - 1;
        if (seconds > 0) {
            starter.activity.failedTipView.setText(seconds + " 秒后重试");
        } else {
            starter.activity.failedTipView.setText("请绘制手势密码");
            starter.activity.failedTipView.setTextColor(starter.activity.getResources().getColor(
                    R.color.text_color_2));
        }
    }
}
