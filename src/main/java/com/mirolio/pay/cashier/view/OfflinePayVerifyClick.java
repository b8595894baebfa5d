/*
 * Send-code button listener: when isValidPhone accepts the trimmed phone text, it sends the member
 * number, platform transaction number, phone and trade type to presenter.offlinePay; otherwise
 * nothing is sent.
 */
package com.mirolio.pay.cashier.view;

import android.os.Bundle;
import android.view.View;

import com.mirolio.pay.common.Common;

class OfflinePayVerifyClick implements View.OnClickListener {

    final OfflinePayAccinfoActivity activity;

    OfflinePayVerifyClick(OfflinePayAccinfoActivity activity) {
        this.activity = activity;
    }

    //发送验证码的点击事件
    @Override
    public void onClick(View v) {
        if (activity.isValidPhone(activity.phoneEdit.getText().toString().trim())) {
            Bundle bundle = new Bundle();
            bundle.putString("memberNo", Common.memberNo);
            bundle.putString("platTransNo", activity.platformTransNo);
            bundle.putString("mobile", activity.phoneEdit.getText().toString().trim());
            // Trade type 1 sets this request apart from the order click, which sends the same keys
            // with 2.
            bundle.putString("tradeType", "1");
            activity.presenter.offlinePay(bundle);
        }
    }
}
