/*
 * Runs when the point popup closes and resets the desk's point state based on what the popup left
 * in SharePopupWindow.paypoint and on pointEnabled.
 */
package com.mirolio.pay.cashier.view;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.mirolio.pay.R;
import com.mirolio.pay.util.SharePopupWindow;

class PointPopupDismissListener implements PopupWindow.OnDismissListener {

	final PointToggleClickListener toggleListener;

	PointPopupDismissListener(PointToggleClickListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public void onDismiss() {
		Log.i(toggleListener.activity.className, "popwindow关闭监听0");
		// A chosen point amount of "0" means no points are used, so point payment is switched off
		// and the tips are hidden.
		if ("0".equals(SharePopupWindow.paypoint)) {
			PayCashierDeskActivity.pointEnabled = true;
			PayCashierDeskActivity.pointPay = false;

			PayCashierDeskActivity.pointSwitchIv
					.setImageResource(R.drawable.pay_point_unselet_img);
			toggleListener.activity.pointTipsLayout
					.setVisibility(View.GONE);
		}

		if (toggleListener.activity.payWayState == 2) {
			toggleListener.activity.payWayState = 1;
		}
		
		// pointEnabled is true after the first block, and also after the toggle's off branch has
		// set it. In those cases, closing the popup turns point payment off and resets the icon,
		// whatever amount was chosen.
		if (PayCashierDeskActivity.pointEnabled) {
			PayCashierDeskActivity.pointEnabled = true;
			PayCashierDeskActivity.pointPay = false;
			PayCashierDeskActivity.pointSwitchIv
					.setImageResource(R.drawable.pay_point_unselet_img);
		}

	}
}
