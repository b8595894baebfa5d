/*
 * Order button listener: builds a fresh bundle with the member number, platform transaction
 * number, trimmed phone text and trade type, and hands it to presenter.offlinePay.
 */
package com.mirolio.pay.cashier.view;

import android.os.Bundle;
import android.view.View;

import com.mirolio.pay.common.Common;

class OfflinePayTradeClick implements View.OnClickListener {

    final OfflinePayAccinfoActivity activity;

    OfflinePayTradeClick(OfflinePayAccinfoActivity activity) {
        this.activity = activity;
    }

    //下单的点击事件
    @Override
    public void onClick(View v) {
        Bundle mExtras = new Bundle();
        mExtras.putString("memberNo", Common.memberNo);
        mExtras.putString("platTransNo", activity.platformTransNo);
        mExtras.putString("mobile", activity.phoneEdit.getText().toString().trim());
        // Trade type 2 is the only key that sets this request apart from the send-code click,
        // which sends 1.
        mExtras.putString("tradeType", "2");
        activity.presenter.offlinePay(mExtras);
    }
}
