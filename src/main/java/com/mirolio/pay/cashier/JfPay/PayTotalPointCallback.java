/*
 * Handles the server's reply to a payment submitted from PayTotalJfActivity, using that activity's
 * fields. It dismisses progress first, and a reply without mixPointPayRspMsg is only logged. On
 * retcode 0000 it always opens PayFinishActivity with isSuc 1 and a fee label. On other codes,
 * tradeState picks between a retry toast and PayFinishActivity with isSuc 2. Unlike
 * JfBankPayCallback, it takes totals from the activity's own string fields, except in the
 * point-rate branch.
 */
package com.mirolio.pay.cashier.JfPay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirolio.pay.cashier.view.PayCashierDeskActivity;
import com.mirolio.pay.cashier.view.PayFinishActivity;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;
import com.mirolio.pay.util.PayUtils;
import com.mirolio.pay.util.SharePopupWindow;

import org.json.JSONObject;

class PayTotalPointCallback implements JsonCallback {
	final PayTotalJfActivity activity;
	PayTotalPointCallback(PayTotalJfActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(String errStr) {
		this.activity.payViewEntity.dismissProgress();
		this.activity.payViewEntity.printLog(errStr, "e");
		this.activity.payViewEntity.toast(activity.activity, errStr);
	}

	@Override
	public void onResponse(JSONObject json) {
		this.activity.payViewEntity.dismissProgress();
		LogUtil.SystemPrint("纯积分支付 返回报文",json.toString());
		JSONObject rsp = JSONUtil.getJSONObject(json, "mixPointPayRspMsg");
		if(rsp==null){
			this.activity.payViewEntity.printLog(json.toString(), "e");
		}else{
			JSONObject msgrsp_j = JSONUtil.getJSONObject(rsp, "msgrsp");
			String retcode = JSONUtil.getJsonStr(msgrsp_j, "retcode");
			String retshow = JSONUtil.getJsonStr(msgrsp_j, "retshow");
			String tradeState = JSONUtil.getJsonStr(msgrsp_j, "tradeState");
			if(retcode.equals("0000")){//分别显示 纯银行+纯积分+积分 银行卡 显示
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				bundle.putString("isSuc", "1");
				bundle.putString("paymsg", retshow);
				bundle.putString("platTransNo",this.activity.platTransNo);
				// payFeesMoney is a string parsed here; a null or non-numeric value makes
				// parseDouble throw before any screen opens. For example, totalPoints "300" with
				// payFeesMoney "5.00" fails the first test and passes the second, giving
				// TwoNum("5.00"), then 元+, then noNum("300"), then 积分.
				if(!TextUtils.isEmpty(this.activity.totalPoints)&&Double.parseDouble(this.activity.payFeesMoney)==0){//判断是纯积分 则显示 积分
				bundle.putString("totalFee",PayUtils.noNum(this.activity.totalPoints)+"积分");
				}else if(!TextUtils.isEmpty(this.activity.totalPoints)&&Double.parseDouble(this.activity.payFeesMoney)>0.0){//积分+银行卡 显示银行卡金额+积分
				bundle.putString("totalFee",PayUtils.TwoNum(this.activity.payFeesMoney)+"元"+"+"+PayUtils.noNum(this.activity.totalPoints)+"积分");
				}else if(!TextUtils.isEmpty(this.activity.pointRate)&&PayCashierDeskActivity.pointPay){
					bundle.putString("totalFee",PayUtils.TwoNum(SharePopupWindow.mpayfeetre)+"元"+"+"+PayUtils.noNum(SharePopupWindow.paypoint)+"积分");
				}else {
					bundle.putString("totalFee",""+PayUtils.TwoNum(this.activity.payFeesMoney));//银行卡支付
				}
				intent.putExtras(bundle);
				intent.setClass(this.activity.activity, PayFinishActivity.class);
				this.activity.startActivity(intent);
			}else{
				// This is the same retry rule as in JfBankPayCallback: an empty tradeState or
				// tradeState 2 re-enables the button and shows retshow.
				if(TextUtils.isEmpty(tradeState)||tradeState.equals("2")){
					this.activity.confirmButton.setClickable(true);
					Toast.makeText(this.activity.getApplicationContext(), ""+retshow, Toast.LENGTH_SHORT).show();
				}else{
					Bundle bundle = new Bundle();
					Intent intent = new Intent();
					bundle.putString("isSuc", "2");
					bundle.putString("paymsg", retshow);
					intent.putExtras(bundle);
					intent.setClass(this.activity.activity, PayFinishActivity.class);
					this.activity.startActivity(intent);
				}
			}
			
		}
		
	}
}
