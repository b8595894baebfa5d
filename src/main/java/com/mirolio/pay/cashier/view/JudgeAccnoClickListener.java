package com.mirolio.pay.cashier.view;

import android.view.View;

class JudgeAccnoClickListener implements View.OnClickListener{
    final ShowNewCardActivity activity;

    JudgeAccnoClickListener(ShowNewCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads the static cardInfo, which must be set first. Sends judgetype "1", no seqid, the
        // card number and the card flag as acctType.
        activity.viewEntity.judgeAccno("1", null , ShowNewCardActivity.cardInfo.getCardNo(), String.valueOf(ShowNewCardActivity.cardInfo.getFlag()));
    }
}
