/*
 * Handles the two buttons inside the point popup. Cancel closes it and switches point payment off,
 * while confirm hands the popup the tips text, order sum text and tips layout to update.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

import com.mirolio.pay.R;

class PointPopupClickListener implements View.OnClickListener {

	final PayCashierDeskActivity activity;

	PointPopupClickListener(PayCashierDeskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Cancel undoes what PointToggleClickListener turned on: the pointPay flag, the switch
		// icon and the tips layout.
		if (id == R.id.pay_jf_popu_cancel) {
			activity.sharePopup.dismiss();
			PayCashierDeskActivity.pointPay = false;
			PayCashierDeskActivity.pointSwitchIv
					.setImageResource(R.drawable.pay_point_unselet_img);
			activity.pointTipsLayout.setVisibility(View.GONE);

		} else if (id == R.id.pay_jf_popu_btn) {
			activity.sharePopup.setParamterPoint(
					activity.pointTipsText,
					activity.orderSumText,
					activity.pointTipsLayout);
		}
	}
}
