/*
 * Handles the server's reply to a payment submitted from JfBankPayActivity, reading and driving
 * that activity's fields directly. Both callbacks first dismiss the activity's progress indicator.
 * A reply without mixPointPayRspMsg is only logged. Otherwise the msgrsp object decides the next
 * screen: on retcode 0000, the activity's tradeType picks UnionPayActivity with the returned form
 * data, the pushTranNo flow, or PayFinishActivity. On other codes, tradeState picks between a
 * retry toast and PayFinishActivity. The fee label on the success screen comes from static fields
 * of PayCashierDeskActivity and SharePopupWindow, so those must be filled before the reply
 * arrives.
 */
package com.mirolio.pay.cashier.JfPay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirolio.pay.cashier.view.PayCashierDeskActivity;
import com.mirolio.pay.cashier.view.PayFinishActivity;
import com.mirolio.pay.cashier.view.UnionPayActivity;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;
import com.mirolio.pay.util.PayUtils;
import com.mirolio.pay.util.SharePopupWindow;

import org.json.JSONObject;

class JfBankPayCallback implements JsonCallback {
	final JfBankPayActivity activity;
	JfBankPayCallback(JfBankPayActivity activity){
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
		LogUtil.SystemPrint("积分+银行卡支付 返回报文",json.toString());
		// mixPointPayRspMsg wraps the whole reply; when it is absent, nothing beyond the log
		// happens and the confirm button is not touched.
		JSONObject rsp = JSONUtil.getJSONObject(json, "mixPointPayRspMsg");
		if(rsp==null){
			this.activity.payViewEntity.printLog(json.toString(), "e");
		}else{
			JSONObject msgrsp_j = JSONUtil.getJSONObject(rsp, "msgrsp");
			String retcode = JSONUtil.getJsonStr(msgrsp_j, "retcode");
			String retshow = JSONUtil.getJsonStr(msgrsp_j, "retshow");
			String tradeState = JSONUtil.getJsonStr(msgrsp_j, "tradeState");
			// formData is read for every reply but is only forwarded when tradeType is 2 or 22.
			String item = JSONUtil.getJsonStr(msgrsp_j, "formData");
			if(retcode.equals("0000")){
				// tradeType 2 and 22 take identical steps: formData is put in a Bundle and
				// UnionPayActivity is started for a result under request code 999.
				if(this.activity.tradeType.equals("2")){
					Intent intent = new Intent(this.activity.activity,UnionPayActivity.class);
					Bundle data = new Bundle();
					data.putString("formData", item);
					intent.putExtras(data);
					this.activity.startActivityForResult(intent, 999);
				}else if(this.activity.tradeType.equals("5")){
					String pushTranNo = JSONUtil.getJsonStr(msgrsp_j, "pushTranNo");
					// For tradeType 5 no activity is started here; pushTranNo is handed to the
					// activity through its static accessor instead.
					JfBankPayActivity.accessStartUnionPay(this.activity, pushTranNo);
				}else if (this.activity.tradeType.equals("22")){
					Intent intent = new Intent(this.activity.activity,UnionPayActivity.class);
					Bundle data = new Bundle();
					data.putString("formData", item);
					intent.putExtras(data);
					this.activity.startActivityForResult(intent, 999);
				}else{
					// Only accType "0" gets isSuc 1 with platTransNo and a fee label; any other
					// accType gets isSuc 3 with the message alone.
					if("0".equals(this.activity.accType)){
						Bundle bundle = new Bundle();
						Intent intent = new Intent();
						bundle.putString("isSuc", "1");
						bundle.putString("paymsg", retshow);
						bundle.putString("platTransNo", this.activity.platTransNo);
						// The label tests run in order. Points set with zero money gives points
						// only; points set with money above zero gives yuan plus points. Otherwise
						// a point rate with pointPay on takes both amounts from SharePopupWindow,
						// and the last case shows money alone. For example, totalPoint "200" with
						// payFeesMoney 0.0 gives noNum("200") followed by 积分.
						if(!TextUtils.isEmpty(PayCashierDeskActivity.totalPoint)&&PayCashierDeskActivity.payFeesMoney==0.0){//判断是纯积分 则显示 积分
							bundle.putString("totalFee",PayUtils.noNum(PayCashierDeskActivity.totalPoint)+"积分");
							}else if(!TextUtils.isEmpty(PayCashierDeskActivity.totalPoint)&&PayCashierDeskActivity.payFeesMoney>0.0){//积分+银行卡 显示银行卡金额+积分
							bundle.putString("totalFee",PayUtils.TwoNum(String.valueOf(PayCashierDeskActivity.payFeesMoney))+"元"+"+"+PayUtils.noNum(PayCashierDeskActivity.totalPoint)+"积分");
							}else if(!TextUtils.isEmpty(PayCashierDeskActivity.pointRate)&&(PayCashierDeskActivity.pointPay)) {
								bundle.putString("totalFee",PayUtils.TwoNum(SharePopupWindow.mpayfeetre)+"元"+"+"+PayUtils.noNum(SharePopupWindow.paypoint)+"积分");
							}else {
								bundle.putString("totalFee",""+PayUtils.TwoNum(String.valueOf(PayCashierDeskActivity.payFeesMoney)));//银行卡支付
							}
						intent.putExtras(bundle);
						intent.setClass(this.activity.activity, PayFinishActivity.class);
						this.activity.startActivity(intent);
					}else{
						Bundle bundle = new Bundle();
						Intent intent = new Intent();
						bundle.putString("isSuc", "3");
						bundle.putString("paymsg", retshow);
						intent.putExtras(bundle);
						intent.setClass(this.activity.activity, PayFinishActivity.class);
						this.activity.startActivity(intent);
					}
				}
			}else{
				// An empty tradeState or tradeState 2 lets the user try again: the confirm button
				// becomes clickable and retshow is toasted. Any other tradeState ends on
				// PayFinishActivity with isSuc 2.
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
