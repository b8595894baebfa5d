/*
 * Callback object that JfBankPayActivity's CardPresenter reports to. It starts the encryption key
 * request and, on success, stores keyId and sets up the password keyboard. It also builds the SMS
 * code request; on success it disables the get-code text, starts a 60-second countdown and stores
 * the transNo that ConfirmPayClickListener later sends.
 */
package com.mirolio.pay.cashier.JfPay;

import android.os.Bundle;
import android.text.TextUtils;

import com.mirolio.pay.cashier.view.ShowNewCardActivity;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;

class JfBankViewEntity extends CashierView {

	final JfBankPayActivity activity;

	JfBankViewEntity(JfBankPayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取加密秘钥
	 */
	@Override
	public void getEncryptKey() {
		Bundle mBundle = new Bundle();
		activity.requester.getEncryptKey(mBundle);
	}

	/**
	 * 设置秘钥，取出信息
	 */
	@Override
	public void getEncryptKeySucc(String keyId, String mEncryptKey) {
		activity.keyId = keyId;
		JfBankPayActivity.accessInitPassGuardKeyboard(activity, mEncryptKey);
	}

	/**
	 * 发送短信验证码
	 */
	@Override
	public void cardPaySendCode() {
		// Type "11" sends the full card details from ShowNewCardActivity with reqway "2". Every
		// other type sends reqway "1" with seqid, and its totalPoints is the real value only when
		// pointRate is non-empty, otherwise an empty string.
		if (activity.tradeType.equals("11")) {
			Bundle mBundle = new Bundle();
			mBundle.putString("memberno", Common.memberNo);
			mBundle.putString("plat_transno", activity.platTransNo);
			mBundle.putString("reqway", "2");
			mBundle.putString("name", ShowNewCardActivity.cardInfo.getName());
			mBundle.putString("idType", "01"); // 证件类型
			mBundle.putString("idNo", ShowNewCardActivity.idCardNo); // 身份证号
			mBundle.putString("accountNo", ShowNewCardActivity.cardInfo.getCardNo());// 卡号
			mBundle.putString("cardbinid", "" + ShowNewCardActivity.cardInfo.getCardBinId());// 卡bin id
			mBundle.putString("mobile", ShowNewCardActivity.mobileNo);// 手机号
			// Same precedence as in ConfirmPayClickListener: the activity's validDate wins when
			// non-empty.
			if (!TextUtils.isEmpty(activity.validDate)) {
				mBundle.putString("validDate", activity.validDate);// 有效期
			}else{
				mBundle.putString("validDate", ShowNewCardActivity.validDate);// 有效期
			}
			mBundle.putString("cvn", ShowNewCardActivity.cvn);// 验证码
			mBundle.putString("totalPoints", activity.totalPoints);
			activity.requester.sendSmsCode(mBundle);
		} else {
			if (!TextUtils.isEmpty(activity.pointRate)) {
				Bundle mBundle = new Bundle();
				mBundle.putString("memberno", Common.memberNo);
				mBundle.putString("plat_transno", activity.platTransNo);
				mBundle.putString("reqway", "1");
				mBundle.putString("seqid", activity.seqId);
				mBundle.putString("totalPoints", activity.totalPoints);
				activity.requester.sendSmsCode(mBundle);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putString("memberno", Common.memberNo);
				mBundle.putString("plat_transno", activity.platTransNo);
				mBundle.putString("reqway", "1");
				mBundle.putString("seqid", activity.seqId);
				mBundle.putString("totalPoints", "");
				activity.requester.sendSmsCode(mBundle);
			}
		}

	}

	/**
	 * 发送短信验证码返回数据
	 */
	@Override
	public void cardPaySendCodeSucc(String transno) {
		// Disabled first; JfBankCountdownHandler re-enables it when the countdown posts 0.
		activity.setGetMsgCodeEnabled(false);
		JfBankPayActivity.accessStartCountdown(activity, 60);
		// Saved for the msgCode payment branch of ConfirmPayClickListener, which sends it as
		// "transno".
		activity.transNo = transno;
	}

	/**
	 * 发送短信验证码返回失败
	 */
	@Override
	public void cardPaySendCodeFail(String errMsg) {
		// Re-enabled so the user can ask again; no countdown is started.
		activity.setGetMsgCodeEnabled(true);
	}

}
