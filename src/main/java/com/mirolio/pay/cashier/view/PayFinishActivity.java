/*
 * Displays the outcome of a payment from Intent extras and reports it back to the host app. The
 * status code picks the layout: "1" and "4" show success, "3" shows processing, and anything else
 * shows failure. When a marketing activity is present, the discount and the adjusted amount text
 * are also computed. A five-second countdown, the back key and two buttons all lead to
 * finishPayment, which cancels the timer, sends a result string through Common.mCallback and
 * closes all activities tracked by PayUtils. The price format depends on point state held in
 * PayCashierDeskActivity's statics.
 */
package com.mirolio.pay.cashier.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.pay.R;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.util.Arith;
import com.mirolio.pay.util.PayUtils;

/**
 * 支付完成结果
 */
public class PayFinishActivity extends BaseActivity implements View.OnClickListener {

	private Bundle extras;
	private LinearLayout couponLayout;
	private TextView couponMsgText;
	private TextView couponMoneyText;
	private LinearLayout couponMoneyLayout;
	
	//界面标签
	TextView orderNoText;
	LinearLayout orderInfoLayout;
	TextView priceText;
	private TextView successCountdownText;
	private TextView errorCountdownText;
	private String platTransNo;
	private String orgAmount = "";//原始金额
	private String payAmount = "";//实际支付金额
	private String payStatus;//判断状态
	private String pageTitle;// 标题
	private FinishCountdown countdownTimer;
	private String errorMsg;
	private String outTradeNo;
	private String intentType;
	private String totalFee;
	private String activityName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_finish);
		LogUtil.SystemPrint("校验短信验证码 返回报文","8686868686");
		// Registering this screen with PayUtils lets exitActivity close it together with the rest
		// of the payment flow.
		PayUtils.addActivity(this);
		PayUtils.addActivity(this);
		readIntentExtras();
		initViews();
		initTitleRightEvent();
	}

	private void initTitleRightEvent() {
		setTitleRightEvent(new PayFinishClickListener(this));
		
	}

	private void readIntentExtras() {
		// 支付结果数据接收
		extras = getIntent().getExtras();
		// getExtras() must not be null here, because every field is read from it.
		payStatus = extras.getString("isSuc");
		pageTitle = extras.getString("title");
		errorMsg = extras.getString("paymsg");
		outTradeNo = extras.getString("outTradeNo");
		intentType = extras.getString("intent");
		totalFee = extras.getString("totalFee");
		platTransNo = extras.getString("platTransNo");
		orgAmount = extras.getString("orgAmt");//原始金额
		payAmount = extras.getString("payamt");//实际支付金额
		activityName = extras.getString("actNm");//营销活动信息
	}

	private void initViews() {

		initTitleBar();
		this.setLeftLayoutVisible(false);
		this.setRightLayoutVisible(true);
		LinearLayout successResultLayout = (LinearLayout) findViewById(R.id.self_pay_result_suc_linlay);
		LinearLayout errorResultLayout = (LinearLayout) findViewById(R.id.self_pay_result_error_msg_linlay);
		LinearLayout processingLayout = (LinearLayout) findViewById(R.id.self_pay_result_processing_lay);
		orderInfoLayout = (LinearLayout) findViewById(R.id.self_pay_result_order_info_lay);
		orderNoText = (TextView) findViewById(R.id.self_pay_result_orderno);
		priceText = (TextView) findViewById(R.id.self_pay_result_price);
		
		
		//计算差价
		couponLayout = (LinearLayout) findViewById(R.id.coupon_ll);
		couponMoneyLayout = (LinearLayout) findViewById(R.id.coupon_money_ll);
		couponMsgText = (TextView) findViewById(R.id.coupon_msg_tv);
		couponMoneyText = (TextView) findViewById(R.id.coupon_money_tv);
		//判断是否有营销活动信息
		System.out.println("营销活动信息为："+activityName);
		// For example, with orgAmt "100" and payamt "88.5", the discount line reads "-￥" followed
		// by Arith.sub's difference. A totalFee of "100元+200积分" becomes TwoNum("88.5") followed by
		// "+200积分", and a totalFee holding points without "元" is left as it is.
		if(!TextUtils.isEmpty(activityName)){
			couponLayout.setVisibility(View.VISIBLE);
			couponMsgText.setText(activityName);
			//判断支付金额和真实金额
			if(!TextUtils.isEmpty(orgAmount) && !TextUtils.isEmpty(payAmount)){
				couponMoneyLayout.setVisibility(View.VISIBLE);
				String sub = "-￥" + Arith.sub(Double.parseDouble(orgAmount), Double.parseDouble(payAmount));
				couponMoneyText.setText(sub);
				if (totalFee.contains("元")&&!totalFee.contains("积分")) {
					totalFee = PayUtils.TwoNum(payAmount);
				} else if (totalFee.contains("元")&&totalFee.contains("积分")){
					totalFee = PayUtils.TwoNum(payAmount) + totalFee.split("元")[1];
				} else if (!totalFee.contains("元") && !totalFee.contains("积分")){
					totalFee = PayUtils.TwoNum(payAmount);
				}
			}else{
				// Only the amount text is hidden here; couponMoneyLayout keeps its existing
				// visibility.
				couponMoneyText.setVisibility(View.GONE);
			}
		}else{
			couponLayout.setVisibility(View.GONE);
			couponMoneyLayout.setVisibility(View.GONE);
		}
		
		if ("1".equals(payStatus)) {
			titleView.setText("支付成功");
			successResultLayout.setVisibility(View.VISIBLE);
			errorResultLayout.setVisibility(View.GONE);
			orderInfoLayout.setVisibility(View.VISIBLE);
			orderNoText.setText(platTransNo);
			// 积分支付全额支付
			if (!TextUtils.isEmpty(PayCashierDeskActivity.totalPoint)&&PayCashierDeskActivity.payFeesMoney == 0) {
				priceText.setText(totalFee);
			} else {
				if(!totalFee.contains("积分")){
					priceText.setText(totalFee + "元");
				} else {
					priceText.setText(totalFee);
				}
			}
		} else if("3".equals(payStatus)){
			titleView.setText("订单处理中");
			processingLayout.setVisibility(View.VISIBLE);
		}else if("4".equals(payStatus)){
			titleView.setText("支付成功");
			successResultLayout.setVisibility(View.VISIBLE);
			errorResultLayout.setVisibility(View.GONE);
			orderInfoLayout.setVisibility(View.VISIBLE);
			orderNoText.setText(platTransNo);
			// 积分支付全额支付
			if (!TextUtils.isEmpty(PayCashierDeskActivity.totalPoint)&&PayCashierDeskActivity.payFeesMoney == 0) {
				priceText.setText(totalFee);
			}else{
				if(!totalFee.contains("积分")){
					priceText.setText(totalFee + "元");
				} else {
					priceText.setText(totalFee);
				}
			}
		} else {
			titleView.setText("支付失败");
			errorResultLayout.setVisibility(View.VISIBLE);
			successResultLayout.setVisibility(View.GONE);
		}

		successCountdownText = (TextView) findViewById(R.id.self_suc_countdown_tv);
		errorCountdownText = (TextView) findViewById(R.id.self_error_countdown_tv);
		// The error reason is filled in for every status, but only the failure layout makes it
		// visible.
		errorCountdownText.setText("错误原因：" + errorMsg);// 错误信息
		final LinearLayout pay_self_goback_lay = (LinearLayout) findViewById(R.id.pay_self_goback_lay);
		pay_self_goback_lay.setOnClickListener(this);
		final Button gotoMainBtn = (Button) findViewById(R.id.self_pay_go_main_btn);
		gotoMainBtn.setOnClickListener(this);
		gotoMainBtn.setOnClickListener(this);
		// Counts down 5000 ms in 1000 ms ticks, and onFinish then calls finishPayment
		// automatically.
		countdownTimer = new FinishCountdown(5000L, 1000L);
		countdownTimer.start();
	}

	@Override
	protected void onDestroy() {
		LogUtil.unRegisterLogUtil(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// 返回按钮，通知上传支付结果，并结束本页面
		if (id == R.id.pay_self_goback_lay) {
			finishPayment();
		}
		// 返回首页，通知上传支付结果，并结束本页面
		else if (id == R.id.self_pay_go_main_btn) {
			finishPayment();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// android返回键按下结束本页面，通知上传支付结果，
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishPayment();
		}
		// After finishPayment the key is still passed to the superclass rather than consumed.
		return super.onKeyDown(keyCode, event);
	}

	final void finishPayment() {

		// The timer is cancelled first so that onFinish cannot report the result a second time
		// after a manual exit.
		countdownTimer.cancel();
		
		//回调开放平台APP控键
		if (payStatus.equals("1")) {
			Common.mCallback.payResult("success");
		} else if(payStatus.equals("4")){
			Common.mCallback.payResult("success");
		} else if ("3".equals(payStatus)) {
			Common.mCallback.payResult("processing");
		} else {
			Common.mCallback.payResult("fail");
		}
	    PayUtils.exitActivity();

	}

	// 五秒后跳转自动结束页面
	class FinishCountdown extends CountDownTimer {

		public FinishCountdown(long duration, long interval) {
			super(duration, interval);
		}

		@Override
		public void onFinish() {
			finishPayment();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 3999 ms left is shown as 3 seconds.
			successCountdownText.setText(millisUntilFinished / 1000 + "秒后自动跳转至商户...");
		}
	}
}
