/*
 * Builds the payment request for JfBankPayActivity when the confirm button is pressed, then hands
 * it to the activity's submitPayment. The activity's tradeType chooses which fields go in. Every
 * branch sends Common.memberNo, the encrypted password from the PassGuard field, its keyId and
 * platTransNo. Type "22" also copies card holder data from static fields of ShowNewCardActivity,
 * and any unlisted type sends the SMS code together with the transNo saved after a code was sent.
 * submitPayment picks its request builder by the same tradeType values, so the two branch sets
 * must stay aligned.
 */
package com.mirolio.pay.cashier.JfPay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.cashier.view.ShowNewCardActivity;
import com.mirolio.pay.common.Common;

class ConfirmPayClickListener implements View.OnClickListener {

	final JfBankPayActivity activity;

	ConfirmPayClickListener(JfBankPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle mBundle = null;
		// tradeType comes from the launching Intent. Type "2" identifies the order by seqid and
		// uses reqway "1".
		if (activity.tradeType.equals("2")) {
			// The ciphertext is made with the key given to initPassGuardKeyboard, and keyId names
			// that same key, so both must come from one getEncryptKeySucc call.
			String ciphertext = activity.passwordEdit.getAESCiphertext();
			mBundle = new Bundle();
			mBundle.putString("memberno", Common.memberNo);
			mBundle.putString("payType", "0003");
			mBundle.putString("pointService", "0001");
			mBundle.putString("paypw", ciphertext);
			mBundle.putString("keyId", activity.keyId);
			mBundle.putString("reqway", "1");
			mBundle.putString("seqid", activity.seqId);
			// totalPoints is sent only when pointRate is non-empty.
			if (!TextUtils.isEmpty(activity.pointRate)) {
				mBundle.putString("totalPoints", activity.totalPoints);
			}
			mBundle.putString("plat_transno", activity.platTransNo);
			activity.submitPayment(mBundle);
		}else if(activity.tradeType.equals("5")){//银联支付
			String ciphertext = activity.passwordEdit.getAESCiphertext();
			mBundle = new Bundle();
			mBundle.putString("memberno", Common.memberNo);
			mBundle.putString("payType", "0005");
			mBundle.putString("pointService", "0001");
			mBundle.putString("paypw", ciphertext);
			mBundle.putString("keyId", activity.keyId);
			if (!TextUtils.isEmpty(activity.pointRate)) {
				mBundle.putString("totalPoints", activity.totalPoints);
			}
			mBundle.putString("plat_transno", activity.platTransNo);
			activity.submitPayment(mBundle);
		} 
		else if(activity.tradeType.equals("22")){
			String ciphertext = activity.passwordEdit.getAESCiphertext();
			mBundle = new Bundle();
			mBundle.putString("memberno", Common.memberNo);
			mBundle.putString("payType", "0003");
			mBundle.putString("pointService", "0001");
			mBundle.putString("paypw", ciphertext);
			mBundle.putString("keyId", activity.keyId);
			if (!TextUtils.isEmpty(activity.pointRate)) {
				mBundle.putString("totalPoints", activity.totalPoints);
			}
			mBundle.putString("plat_transno", activity.platTransNo);
			mBundle.putString("reqway", "2");
			// ShowNewCardActivity.cardInfo and its sibling static fields must already be filled by
			// that screen; a null cardInfo throws here.
			mBundle.putString("name", ShowNewCardActivity.cardInfo.getName());
			mBundle.putString("idType", "01"); // 证件类型
			mBundle.putString("idNo", ShowNewCardActivity.idCardNo); // 身份证号
			mBundle.putString("accountNo", ShowNewCardActivity.cardInfo.getCardNo());// 卡号
			mBundle.putString("cardbinid", "" + ShowNewCardActivity.cardInfo.getCardBinId());// 卡bin id
			mBundle.putString("mobile", ShowNewCardActivity.mobileNo);// 手机号
			// The "validDateStr" extra read in onCreate takes precedence;
			// ShowNewCardActivity.validDate is used only when it is empty.
			if (!TextUtils.isEmpty(activity.validDate)) {
				mBundle.putString("validDate", activity.validDate);// 有效期
			}else{
				mBundle.putString("validDate", ShowNewCardActivity.validDate);// 有效期
			}
			mBundle.putString("cvn", ShowNewCardActivity.cvn);// 验证码
			activity.submitPayment(mBundle);
		}else {	
			String ciphertext = activity.passwordEdit.getAESCiphertext();
			mBundle = new Bundle();
			mBundle.putString("memberno", Common.memberNo);
			// Both strings are parsed as doubles and must be numeric. Example: totalPoints "100"
			// with payFeesMoney "5.00" gives "0002". With payFeesMoney "0" and pointRate set, it
			// gives "0003". If neither test passes, no payType is put.
			if (Double.valueOf(activity.totalPoints) > 0
					&& Double.valueOf(activity.payFeesMoney) > 0) {
				mBundle.putString("payType", "0002");
			} else if (!TextUtils.isEmpty(activity.pointRate)) {
				mBundle.putString("payType", "0003");
			}
			mBundle.putString("pointService", "0001");
			// transNo is only assigned in JfBankViewEntity.cardPaySendCodeSucc, so it stays null
			// until a code has been sent successfully.
			mBundle.putString("transno", activity.transNo);
			mBundle.putString("msgCode", activity.msgCodeEdit.getText()
					.toString()
					.trim());
			mBundle.putString("paypw", ciphertext);
			mBundle.putString("keyId", activity.keyId);
			if (!TextUtils.isEmpty(activity.pointRate)) {
				mBundle.putString("totalPoints", activity.totalPoints);
			}
			mBundle.putString("plat_transno", activity.platTransNo);
			activity.submitPayment(mBundle);
		}
	}

}
