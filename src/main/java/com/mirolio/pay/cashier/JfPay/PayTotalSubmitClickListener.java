/*
 * Builds the payment request when submit is pressed and hands it to activity.submitPayment. It
 * sends the password field's AES ciphertext with the keyId stored by PayTotalKeyCallback, so the
 * key must have arrived before submitting.
 */
package com.mirolio.pay.cashier.JfPay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.common.Common;

class PayTotalSubmitClickListener implements View.OnClickListener {
	final PayTotalJfActivity activity;
	PayTotalSubmitClickListener(PayTotalJfActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String encPassword = activity.passwordEdit.getAESCiphertext();
		Bundle info = new Bundle();
		info.putString("memberno", Common.memberNo);
		// payType is 0001 only when both totalPoints and payFeesMoney are above zero, else 0000;
		// for example, "100" and "0" give 0000. Both strings must parse as numbers, or
		// Double.valueOf throws.
		if(Double.valueOf(activity.totalPoints)>0&&Double.valueOf(activity.payFeesMoney)>0){
			info.putString("payType", "0001");
			}else{
				info.putString("payType", "0000");
			}
		info.putString("pointService","0001"); //积分系统接入类型
		info.putString("paypw", encPassword);
		info.putString("keyId", activity.keyId);
		// totalPoints is added only when a point rate is set.
		if(!TextUtils.isEmpty(activity.pointRate)){//支持积分支付
		info.putString("totalPoints", activity.totalPoints);
		}
		info.putString("plat_transno", activity.platTransNo);//平台流水号
		activity.submitPayment(info);
	}
}
