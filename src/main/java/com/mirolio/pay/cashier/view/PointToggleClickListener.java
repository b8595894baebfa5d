/*
 * Toggles point payment on the desk screen. Switching on sets pointPay, creates and shows a new
 * SharePopupWindow filled with allPoints, totalFee and pointRate, and attaches
 * PointPopupDismissListener. Switching off restores the cash amount text, the switch icon and the
 * tips layout.
 */
package com.mirolio.pay.cashier.view;

import android.view.Gravity;
import android.view.View;

import com.mirolio.pay.R;
import com.mirolio.pay.util.PayUtils;
import com.mirolio.pay.util.SharePopupWindow;

class PointToggleClickListener implements View.OnClickListener {

	final PayCashierDeskActivity activity;

	PointToggleClickListener(PayCashierDeskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With offline payment selected, pointPay is forced true, so the check below takes the off
		// branch and points end up switched off after the toast.
		if (activity.offlinePaySelected) {
			PayUtils.ToastCenter(activity.getApplicationContext(), "线下支付不支持使用积分");
			PayCashierDeskActivity.pointPay = true;
		}
		if (!PayCashierDeskActivity.pointPay) {
			PayCashierDeskActivity.pointPay = true;
			
			// payWayState becomes 2 while the popup is open, unless it is 0. Closing the popup
			// turns 2 back into 1.
			if (activity.payWayState != 2 && activity.payWayState != 0) {
				activity.payWayState = 2;
			}
			
			PayCashierDeskActivity.pointSwitchIv.setImageResource(R.drawable.pay_point_selet_img);
			// A new popup is built on every switch-on, replacing any earlier one in
			// activity.sharePopup, and clicks inside it go to activity.clickListener.
			activity.sharePopup = new SharePopupWindow(
					activity,
					activity.clickListener);
			activity.sharePopup.showAtLocation(v,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			activity.sharePopup.setParamter(
					PayCashierDeskActivity.allPoints, activity.totalFee,
					PayCashierDeskActivity.pointRate);
			activity.sharePopup
					.setOnDismissListener(new PointPopupDismissListener(this));

		} else {
			if (activity.payWayState == 2) {
				activity.payWayState = 1;
			}
			
			PayCashierDeskActivity.pointEnabled = true;
			PayCashierDeskActivity.pointPay = false;

			// Unlike getMemberBindInfoSucc, the amount is not padded here, so 12.5 shows as
			// "12.5元".
			activity.orderSumText.setText(PayCashierDeskActivity.payFeesMoney
					+ "元");
			PayCashierDeskActivity.pointSwitchIv
					.setImageResource(R.drawable.pay_point_unselet_img);
			activity.pointTipsLayout.setVisibility(View.GONE);
		}
	}
}
