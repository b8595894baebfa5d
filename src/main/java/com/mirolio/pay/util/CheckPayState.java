/*
 * Chooses, from an order's point deduction, whether to open the points-payment screen or the
 * cashier desk. The constructor loads the bundle into fields and static Common settings, wraps the
 * anonymous CashierView in a CardPresenter and calls qurBalance. qurBalanceSucc records the
 * balances and requests member binding, and getMemberBindInfoSucc computes the amount left to pay
 * and starts one activity. The callbacks share fields, so the extras hold real balances only if
 * the callbacks arrive in that order.
 */
package com.mirolio.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirolio.pay.cashier.JfPay.PayTotalJfActivity;
import com.mirolio.pay.cashier.callback.CardPresenter;
import com.mirolio.pay.cashier.model.OrderInfo;
import com.mirolio.pay.cashier.view.PayCashierDeskActivity;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;

/**
 * 
 * 该类功能 判断用户积分不足以支付支付全部费用是否只是用于显示差额的积分支付界面
 * 
 */
public class CheckPayState {

	/**
	 * Read by initIntentData, passed to the balance, account and binding queries, and forwarded as
	 * is to the cashier desk.
	 */
	Bundle bundle;
	Activity mActivity;
	String platTransNo;

	private String outTradeNo, orderSum;
	String ctotal_point;// 积分类别
	String pointsBalance;// 积分余额
	String balanceAvailable;// 余额
	double payfeesmoney;// 差额

	CardPresenter payPluginPresenter;

	CashierView view = new CashierView() {
		@Override
		public void qurBalance() {
			// 查询账户信息
			payPluginPresenter.queryBalance(bundle);
		}

		@Override
		public void qurBalanceSucc(String _balanceAvailable, String _pointsBalance) {
			// 积分余额为空时记为0
			if (TextUtils.isEmpty(_pointsBalance)) {
				// An empty balance is sent as "0" rather than the empty value set in the
				// constructor.
				pointsBalance = "0";
			} else {
				pointsBalance = _pointsBalance;
			}
			balanceAvailable = _balanceAvailable;
			view.getMemberBindInfo();
		}

		@Override
		public void getUnionSerialNumSucc(String serialNum) {
		}

		@Override
		public void getUnionSerialNum() {
			payPluginPresenter.queryAccount(bundle);
		}

		@Override
		public void cardPayGenFormSucc(String formData) {
		}

		@Override
		public void bindNewCard() {
		}

		@Override
		public void getMemberBindInfo() {
			// 查询会员绑定信息
			payPluginPresenter.bindMember(bundle);
		}

		@Override
		public void getMemberBindInfoSucc(OrderInfo orderInfo) {
			// 积分类别
			ctotal_point = orderInfo.getPayType();
			// Example: totalFee "100" and pointAmount "30" leave 70.0 and open the cashier desk;
			// equal amounts leave 0.0 and, with a non-empty pay type, open the points screen. An
			// empty pointAmount counts as 0.
			try {
				// 需要支付的费用=订单总额-使用积分值
				String temp = Double.valueOf(orderInfo.getTotalFee()) - (TextUtils.isEmpty(orderInfo.getPointAmount()) ? 0 : Double.valueOf(orderInfo.getPointAmount()))
						+ "";
				// 大于0直接跳到收银台需要付的差额
				payfeesmoney = Double.valueOf(temp);
				String[] powerofmoney = temp.split("\\.");

				// 当需要支付的费用为0且支付差额的积分类别不为空，跳转到支付差额积分界面
				if (!TextUtils.isEmpty(orderInfo.getPayType()) && payfeesmoney==0) {
					// 跳转到积分支付页面
					Intent intent = new Intent(mActivity, PayTotalJfActivity.class);
					// 总订单号
					intent.putExtra("platTransNo", platTransNo);
					// 支付差额的积分类别
					intent.putExtra("ctotal_point", ctotal_point);
					// 积分余额
					intent.putExtra("allpoints", pointsBalance);
					// 余额
					intent.putExtra("balanceAvailable", balanceAvailable);
					// 差额
					intent.putExtra("payfeesmoney", payfeesmoney + "");
					// 积分与人民币的比率
					intent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, PayCashierDeskActivity.class);
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
				}
			} catch (Exception e) {
				// A null or non-numeric fee makes Double.valueOf throw; the order is then reported
				// as "cancel" and no screen opens.
				Common.mCallback.payResult("cancel");
			}
		}

		@Override
		public void judgeAccno(String judgetype, String seqid, String accountNo, String acctType) {
			// 卡值校验
			payPluginPresenter.queryPayMethod(judgetype, seqid, accountNo, acctType);
		}

		@Override
		public void judgeAccnoFail(String msg) {
		}

		@Override
		public void judgeAccnoSucc(String orderNo) {
		}
	};

	public CheckPayState(Activity activity, Bundle _bundle) {
		mActivity = activity;
		bundle = _bundle;
		/** 初始化所有数据 */
		PayUtils.setShareData(mActivity.getApplicationContext(), "actNmStr", "");
		payfeesmoney = 0;
		ctotal_point = "";
		// Cleared so that a rate from an earlier order is not sent to the points screen.
		PayCashierDeskActivity.pointRate = "";
		pointsBalance = "";
		//初始化bundle数据
		initIntentData();
		// Built before qurBalance, which calls it; initIntentData runs first so that Common holds
		// this request's values before any query starts.
		payPluginPresenter = new CardPresenter(view, mActivity);
		view.qurBalance();
	}

	/**
	 * 初始化外部intent传来的数据
	 */
	public void initIntentData() {
		outTradeNo = bundle.getString("outTradeNo");
		orderSum = bundle.getString("totalFee");
		Common.PAYREQUESTURL = bundle.getString("httpUrl");
		Common.iv = bundle.getString("iv");
		Common.SecretKey = bundle.getString("SecretKey");
		Common.custNo = bundle.getString("custNo");
		Common.mode = bundle.getString("modeType");
		Common.authcode = bundle.getString("tokenStr");
		Common.version = bundle.getString("version");
		platTransNo = bundle.getString("platTransNo");

	}

}
