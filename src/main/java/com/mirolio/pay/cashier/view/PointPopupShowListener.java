/*
 * Reopens the existing point popup at the bottom centre, anchored to the tapped view.
 * activity.sharePopup must already be non-null.
 */
package com.mirolio.pay.cashier.view;

import android.view.Gravity;
import android.view.View;

class PointPopupShowListener implements View.OnClickListener {

	final PayCashierDeskActivity activity;

	PointPopupShowListener(PayCashierDeskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sharePopup.showAtLocation(v,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
