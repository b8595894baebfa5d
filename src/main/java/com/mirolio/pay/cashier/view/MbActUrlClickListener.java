/*
 * Opens the link saved under "mbActUrl" in the app's shared data in WebViewActivity when the view
 * is tapped.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.util.PayUtils;

class MbActUrlClickListener implements View.OnClickListener {

	final PayCashierDeskActivity activity;

	MbActUrlClickListener(PayCashierDeskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The link is read on every click, so a value saved later is picked up. An empty value
		// makes the tap do nothing.
		String link = PayUtils.getShareData(activity.getApplicationContext(), "mbActUrl");
		if (!TextUtils.isEmpty(link)) {
			Intent mbIntent = new Intent(activity, WebViewActivity.class);
			mbIntent.putExtra("url", link);
			activity.startActivity(mbIntent);
		}
	}
}
