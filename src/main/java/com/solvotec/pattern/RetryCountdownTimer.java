package com.solvotec.pattern;

import android.os.CountDownTimer;

import com.mirolio.jzepaywallet.R;

/**
 * 失败计时，
 * 
 */
class RetryCountdownTimer extends CountDownTimer {

    final RetryCountdownStarter starter;
    RetryCountdownTimer(RetryCountdownStarter retrycountdownstarter, long l, long l1) {
        super(l, l1);
        starter = retrycountdownstarter;
    }

    @Override
    public void onFinish() {
        starter.activity.patternView.setEnabled(true);
        starter.activity.failCount = 0;
    }

    @Override
    public void onTick(long l) {
        int i = (int) (l / 1000L) - 1;
        if (i > 0) {
            starter.activity.failedTipView.setText(i + " 秒后重试");
        } else {
            starter.activity.failedTipView.setText("请绘制手势密码");
            starter.activity.failedTipView.setTextColor(starter.activity.getResources().getColor(
                    R.color.text_color_2));
        }
    }
}
