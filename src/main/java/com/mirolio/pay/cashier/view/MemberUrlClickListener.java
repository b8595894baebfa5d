/*
 * Click handler that reads a stored URL from shared data under the key mbActUrl and opens it in
 * WebViewActivity.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.util.PayUtils;

class MemberUrlClickListener implements View.OnClickListener {
    final BindCardInputActivity activity;

    MemberUrlClickListener(BindCardInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = PayUtils.getShareData(activity.getApplicationContext(),
                "mbActUrl");
        // A null or empty stored value makes the click do nothing; no screen opens.
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(activity, WebViewActivity.class);
            i.putExtra("url", url);
            activity.startActivity(i);
        }
    }
}
