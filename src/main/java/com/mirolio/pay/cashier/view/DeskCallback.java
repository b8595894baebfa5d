/*
 * Receives the presenter's results for the cashier desk screen and turns each one into a request
 * or a screen change. Request methods pass activity.extras or card data to activity.presenter.
 * Success handlers choose the next payment activity from the static state shared through
 * PayCashierDeskActivity (totalPoint, pointRate, pointPay, payFeesMoney, allPoints, selectedCard)
 * and SharePopupWindow. The balance reply starts the member bind info query when no payment is
 * waiting on it, and that query's handler computes payFeesMoney and fills the card list. Card
 * checks in judgeAccnoSucc lead to a point-plus-card payment, PayVeryActivity, or a presenter form
 * request for UnionPayActivity.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mirolio.pay.adapter.BankCardAdapter;
import com.mirolio.pay.cashier.JfPay.JfBankPayActivity;
import com.mirolio.pay.cashier.JfPay.PayTotalJfActivity;
import com.mirolio.pay.cashier.model.OrderInfo;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.util.Arith;
import com.mirolio.pay.util.PayUtils;
import com.mirolio.pay.util.SharePopupWindow;

import java.util.List;

/**
 * Reads and writes the desk activity's package-visible fields directly, so every handler assumes
 * the activity's views, presenter and extras are already set up.
 */
class DeskCallback extends CashierView {

	final PayCashierDeskActivity activity;

	DeskCallback(PayCashierDeskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void qurBalance() {
		activity.presenter.queryBalance(activity.extras);
	}

	@Override
	public void qurBalanceSucc(String avail_balance, String all_points) {
		// An empty point total is stored as "0", so later labels and extras show 0 instead of a
		// blank.
		if (TextUtils.isEmpty(all_points)) {
			PayCashierDeskActivity.allPoints = "0";
		} else {
			PayCashierDeskActivity.allPoints = all_points;
		}
		activity.balanceAvailable = avail_balance;
		// balancePending marks a payment that is waiting on this balance. It is cleared before
		// branching so that a later reply does not repeat the navigation. With nothing pending,
		// the reply only leads on to the member bind info query.
		if (activity.balancePending) {
			activity.balancePending = false;
			// An empty balance ends here silently. Both strings must parse as decimals: for
			// example, balance "50.00" against totalFee "80" gives the insufficient-funds toast.
			if (!TextUtils.isEmpty(avail_balance)) {
				if (Double.valueOf(avail_balance) < Double.valueOf(activity.totalFee)) {
					toast(activity, "余额不足,请更换支付方式");
				} else {
					// 账户积分支付
					if (!TextUtils.isEmpty(PayCashierDeskActivity.totalPoint)
							&& PayCashierDeskActivity.payFeesMoney >= 0) {
						/**
						 * 余额支付
						 * */
						Intent accIntergralIntent = new Intent(
								activity,
								PayTotalJfActivity.class);
						// First choice: the order carries a point total and a remaining amount of
						// zero or more, so PayTotalJfActivity gets the desk's own totals.
						accIntergralIntent
								.putExtra(
										"platTransNo",
										PayCashierDeskActivity.platTransNo);
						accIntergralIntent.putExtra("ctotal_point",
								PayCashierDeskActivity.totalPoint);
						accIntergralIntent.putExtra("allpoints",
								PayCashierDeskActivity.allPoints);
						accIntergralIntent.putExtra("balanceAvailable",
								activity.balanceAvailable);
						accIntergralIntent.putExtra(
								"payfeesmoney", PayCashierDeskActivity.payFeesMoney + "");
						accIntergralIntent
								.putExtra("pointrate", PayCashierDeskActivity.pointRate);
						activity.startActivity(accIntergralIntent);
					} else if (!TextUtils.isEmpty(PayCashierDeskActivity.pointRate)
							&& PayCashierDeskActivity.pointPay) {
						/**
						 * 是否开启积分支付
						 * */
						// 账户积分支付
						Intent accItentIntent = new Intent(
								activity,
								PayTotalJfActivity.class);
						// Second choice: points were switched on through the popup, so the point
						// count and remaining amount come from SharePopupWindow instead of the
						// desk's totals.
						accItentIntent
								.putExtra(
										"platTransNo",
										PayCashierDeskActivity.platTransNo);
						accItentIntent.putExtra("ctotal_point",
								SharePopupWindow.paypoint);
						accItentIntent.putExtra("allpoints",
								PayCashierDeskActivity.allPoints);
						accItentIntent.putExtra("balanceAvailable",
								activity.balanceAvailable);
						accItentIntent.putExtra("payfeesmoney",
								SharePopupWindow.mpayfeetre);
						accItentIntent.putExtra("pointrate",
								PayCashierDeskActivity.pointRate);
						activity.startActivity(accItentIntent);
					} else {
						// Otherwise the balance and integral page gets a copy of extras, so the
						// keys added here do not change activity.extras.
						Intent intent = new Intent();
						intent.setClass(activity, PayAccountIntegralActivity.class);
						Bundle bundle = new Bundle(activity.extras);
						bundle.putString("balanceA", avail_balance);
						bundle.putString("integral", PayCashierDeskActivity.allPoints);
						bundle.putString("platTransNo", PayCashierDeskActivity.platTransNo);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				}
			}
		} else {
			// This call chains the two requests: once balance and points are known, the member
			// bind info is fetched next.
			activity.cashierView.getMemberBindInfo();
		}
	}

	@Override
	public void getMemberBindInfo() {
		activity.presenter.getMemberBindInfo(activity.extras);
	}

	@Override
	public void getMemberBindInfoSucc(OrderInfo orderinfo) {
		// When both fields are empty, no points apply: the activity sets its pay-mode flags and
		// the card number field is kept as pointRate. When either is set, getPayType is the
		// order's point total, shown next to allPoints, and point payment is turned on.
		if (TextUtils.isEmpty(orderinfo.getPayType())
				&& TextUtils.isEmpty(orderinfo.getPointAmount())) {
			activity.applyPayModeFlags(orderinfo);
			PayCashierDeskActivity.pointRate = orderinfo.getCardNo();
		} else {
			activity.totalPointLayout.setVisibility(View.VISIBLE);
			activity.pointLayout.setVisibility(View.VISIBLE);
			activity.pointPaySum.setVisibility(View.VISIBLE);
			PayCashierDeskActivity.totalPoint = orderinfo.getPayType();
			activity.pointPaySum.setText(PayUtils.noNum(PayCashierDeskActivity.totalPoint) + "分");
			activity.pointSumText.setText(PayCashierDeskActivity.allPoints + "分");
			PayCashierDeskActivity.pointPay = true;
			List arrayList = orderinfo.getItems();
			// The bound-card option appears only when the order lists at least one card, while
			// adding a new card is offered either way in this branch.
			if (arrayList != null && arrayList.size() > 0) {
				activity.bindCardsOptionLayout.setVisibility(View.VISIBLE);
			} else {
				activity.bindCardsOptionLayout.setVisibility(View.GONE);
			}
			activity.newCardOptionLayout.setVisibility(View.VISIBLE);
		}

		try {
			// The remaining cash is totalFee minus pointAmount, with an empty pointAmount counted
			// as 0. For example, totalFee "100" and pointAmount "30" give 70.0.
			double pointpaymoney = TextUtils.isEmpty(orderinfo
					.getPointAmount()) ? 0 : Double.valueOf(orderinfo
					.getPointAmount());
			PayCashierDeskActivity.payFeesMoney = Arith.sub(Double.valueOf(orderinfo
					.getTotalFee()), pointpaymoney);
			// A single fraction digit is padded to two places: 70.0 becomes "70.00元" and 12.5
			// becomes "12.50元", while 12.25 stays "12.25元".
			if (String.valueOf(PayCashierDeskActivity.payFeesMoney).split("\\.")[1].length() == 1) {
				activity.orderSumText.setText(PayCashierDeskActivity.payFeesMoney + "0元");
			} else {
				activity.orderSumText.setText(PayCashierDeskActivity.payFeesMoney + "元");
			}

			// When points cover the whole order, the point payment page opens and this desk
			// closes, and the return skips filling the card list.
			if (!TextUtils.isEmpty(orderinfo.getPayType())
					&& PayCashierDeskActivity.payFeesMoney == 0) {
				Intent accLoyaltyIntent = new Intent(
						activity,
						PayTotalJfActivity.class);
				accLoyaltyIntent.putExtra("platTransNo",
						PayCashierDeskActivity.platTransNo);
				accLoyaltyIntent.putExtra("ctotal_point",
						PayCashierDeskActivity.totalPoint);
				accLoyaltyIntent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
				accLoyaltyIntent.putExtra("balanceAvailable",
						activity.balanceAvailable);
				accLoyaltyIntent.putExtra("payfeesmoney",
						PayCashierDeskActivity.payFeesMoney + "");
				accLoyaltyIntent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
				activity.startActivity(accLoyaltyIntent);
				activity.finish();
				return;
			}
		} catch (Exception s) {
		}

		// Any exception in the block above, such as a non-numeric totalFee, is ignored, so the
		// card list is still filled even if the amount text was not set.
		if (orderinfo.getItems() != null && orderinfo.getItems().size() > 0) {
			activity.bankCardListView.setAdapter(new BankCardAdapter(activity
					.getApplicationContext(), orderinfo.getItems()));
			activity.bankCardListView.setHeightBasedOnChildren(3);
		}
	}

	@Override
	public void judgeAccno(String judgetype, String seqid,
			String accountNo, String acctType) {
		activity.presenter.judgeAccno(judgetype, seqid,
				accountNo, acctType);
	}

	@Override
	public void judgeAccnoFail(String msg) {
		// Shows the presenter's failure message centred and changes no state.
		PayUtils.ToastCenter(activity, msg);
	}

	@Override
	public void bindNewCard() {
		// With exactly zero left after points, the order is paid wholly with points. Any other
		// amount goes to new-card entry, and the shared extras gain ctotal_point, which later
		// screens built from extras also receive.
		if (!TextUtils.isEmpty(PayCashierDeskActivity.totalPoint)
				&& PayCashierDeskActivity.payFeesMoney == 0) {
			Intent accLoyaltyIntent = new Intent(
					activity,
					PayTotalJfActivity.class);
			accLoyaltyIntent.putExtra("platTransNo", PayCashierDeskActivity.platTransNo);
			accLoyaltyIntent.putExtra("ctotal_point", PayCashierDeskActivity.totalPoint);
			accLoyaltyIntent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
			accLoyaltyIntent.putExtra("balanceAvailable",
					activity.balanceAvailable);
			accLoyaltyIntent.putExtra("payfeesmoney",
					PayCashierDeskActivity.payFeesMoney + "");
			accLoyaltyIntent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
			activity.startActivity(accLoyaltyIntent);
		} else {
			// 绑定新银行卡支付
			Intent intent = new Intent();
			intent.setClass(activity, BindCardInputActivity.class);
			activity.extras.putString("platTransNo", activity.extras.getString("platTransNo"));
			activity.extras.putString("ctotal_point", PayCashierDeskActivity.totalPoint);
			intent.putExtras(activity.extras);
			activity.startActivity(intent);
		}
	}

	@Override
	public void judgeAccnoSucc(String tradeType) {
		// selectedCard must be non-null. cardType "0" labels a debit card and "1" a credit card,
		// whose expiry date is passed on. Any other cardType keeps the previous tradeTag and an
		// empty expiry.
		String accType = PayCashierDeskActivity.selectedCard.getAccType(); /* 账号类型 */
		String validDateStr = "";

		if (PayCashierDeskActivity.selectedCard.getCardType().equals("0")) {
			activity.tradeTag = "借记卡";
		} else if (PayCashierDeskActivity.selectedCard.getCardType().equals("1")) {
			activity.tradeTag = "信用卡";
			validDateStr = PayCashierDeskActivity.selectedCard.getValidDate();
		}
		// tradeType "1" and "2" share the same two point branches and differ only in their
		// fallbacks and in the phone number set below. Any other tradeType does nothing.
		if (tradeType.equals("1")) {
			// 账户积分支付
			if (!TextUtils.isEmpty(PayCashierDeskActivity.totalPoint)
					&& PayCashierDeskActivity.payFeesMoney > 0) {
				// Unlike the balance path, a remaining amount of exactly 0 does not qualify here
				// and falls through to the next checks. Only the point branches of tradeType "1"
				// store the card's mobile in Common.phoneNo.
				Common.phoneNo = PayCashierDeskActivity.selectedCard.getMobile();
				// The label is the bank name, the card kind and the last four account digits, e.g.
				// an account ending 7890 gives "<bank>借记卡 (7890)". The account number needs at
				// least four characters or substring throws.
				String tradeTag = PayCashierDeskActivity.selectedCard.getBankName() + activity.tradeTag + " ("
						+ PayCashierDeskActivity.selectedCard.getAccountNo().substring(
						PayCashierDeskActivity.selectedCard.getAccountNo().length() - 4,
						PayCashierDeskActivity.selectedCard.getAccountNo().length()) + ")";
				Intent jfpayintent = new Intent(activity,
						JfBankPayActivity.class);
				jfpayintent.putExtra("platTransNo", PayCashierDeskActivity.platTransNo);
				jfpayintent.putExtra("ctotal_point", PayCashierDeskActivity.totalPoint);
				jfpayintent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
				jfpayintent.putExtra("bankinfo", tradeTag);
				jfpayintent.putExtra("seqid", PayCashierDeskActivity.selectedCard.getSeqId());
				/*
				 * 剩余应支付金额
				 */
				jfpayintent.putExtra("payfeesmoney", PayCashierDeskActivity.payFeesMoney + "");
				jfpayintent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
				jfpayintent
						.putExtra(
								"tradeType",
								tradeType);
				jfpayintent.putExtra("accTypeStr", accType); /* 账号类型 */
				jfpayintent.putExtra("validDateStr", validDateStr); /* 有效期 */
				activity.startActivity(jfpayintent);
			} else if (!TextUtils.isEmpty(PayCashierDeskActivity.pointRate)
					&& PayCashierDeskActivity.pointPay) {
				// With points chosen in the popup, the point count and remaining amount come from
				// SharePopupWindow, as in the balance path.
				Common.phoneNo = PayCashierDeskActivity.selectedCard.getMobile();
				String tradeTag = PayCashierDeskActivity.selectedCard.getBankName() + activity.tradeTag + " ("
						+ PayCashierDeskActivity.selectedCard.getAccountNo().substring(
						PayCashierDeskActivity.selectedCard.getAccountNo().length() - 4,
						PayCashierDeskActivity.selectedCard.getAccountNo().length()) + ")";
				Intent jfpayintent = new Intent(activity,
						JfBankPayActivity.class);
				jfpayintent.putExtra("platTransNo", PayCashierDeskActivity.platTransNo);
				jfpayintent.putExtra("ctotal_point",
						SharePopupWindow.paypoint);
				jfpayintent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
				jfpayintent.putExtra("bankinfo", tradeTag);
				jfpayintent.putExtra("seqid", PayCashierDeskActivity.selectedCard.getSeqId());
				jfpayintent.putExtra("payfeesmoney",
						SharePopupWindow.mpayfeetre);
				jfpayintent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
				jfpayintent
						.putExtra(
								"tradeType",
								tradeType);
				jfpayintent.putExtra("accTypeStr", accType); /* 账号类型 */
				jfpayintent.putExtra("validDateStr", validDateStr); /* 有效期 */
				activity.startActivity(jfpayintent);
			} else {
				String tradeTag = PayCashierDeskActivity.selectedCard.getBankName() + activity.tradeTag + " ("
						+ PayCashierDeskActivity.selectedCard.getAccountNo().substring(
						PayCashierDeskActivity.selectedCard.getAccountNo().length() - 4,
						PayCashierDeskActivity.selectedCard.getAccountNo().length()) + ")";
				// Without points, the verification page gets a copy of extras with reqway "1", the
				// card sequence id and the card's mobile.
				Bundle bundle = new Bundle(activity.extras);
				bundle.putString("reqway", "1");
				bundle.putString("seqid", PayCashierDeskActivity.selectedCard.getSeqId()); /* 卡序列号 */
				bundle.putString("mobile", PayCashierDeskActivity.selectedCard.getMobile());
				Intent veryIntent = new Intent();
				veryIntent.setClass(activity, PayVeryActivity.class);
				veryIntent.putExtras(bundle);
				veryIntent.putExtra("bankinfo", tradeTag);
				veryIntent.putExtra("platTransNo", PayCashierDeskActivity.platTransNo);
				activity.startActivity(veryIntent);
			}
		} else if (tradeType.equals("2")) {
			// 账户积分支付
			if (!TextUtils.isEmpty(PayCashierDeskActivity.totalPoint)
					&& PayCashierDeskActivity.payFeesMoney > 0) {
				String tradeTag = PayCashierDeskActivity.selectedCard.getBankName() + activity.tradeTag + " ("
						+ PayCashierDeskActivity.selectedCard.getAccountNo().substring(
						PayCashierDeskActivity.selectedCard.getAccountNo().length() - 4,
						PayCashierDeskActivity.selectedCard.getAccountNo().length()) + ")";
				Intent jfpayintent = new Intent(activity,
						JfBankPayActivity.class);
				jfpayintent.putExtra("platTransNo", PayCashierDeskActivity.platTransNo);
				jfpayintent.putExtra("ctotal_point", PayCashierDeskActivity.totalPoint);
				jfpayintent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
				jfpayintent.putExtra("bankinfo", tradeTag);
				jfpayintent.putExtra("seqid", PayCashierDeskActivity.selectedCard.getSeqId());
				/*
				 * 剩余应支付金额
				 */
				jfpayintent.putExtra("payfeesmoney", PayCashierDeskActivity.payFeesMoney + "");
				jfpayintent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
				jfpayintent
						.putExtra(
								"tradeType",
								tradeType);
				jfpayintent.putExtra("accTypeStr", accType);
				jfpayintent.putExtra("validDateStr", validDateStr);
				activity.startActivity(jfpayintent);
			} else if (!TextUtils.isEmpty(PayCashierDeskActivity.pointRate)
					&& PayCashierDeskActivity.pointPay) {
				/**
				 * 是否开启积分支付
				 * */
				String tradeTag = PayCashierDeskActivity.selectedCard.getBankName() + activity.tradeTag + " ("
						+ PayCashierDeskActivity.selectedCard.getAccountNo().substring(
						PayCashierDeskActivity.selectedCard.getAccountNo().length() - 4,
						PayCashierDeskActivity.selectedCard.getAccountNo().length()) + ")";
				Intent jfpayintent = new Intent(activity,
						JfBankPayActivity.class);
				jfpayintent.putExtra("platTransNo", PayCashierDeskActivity.platTransNo);
				jfpayintent.putExtra("ctotal_point",
						SharePopupWindow.paypoint);
				jfpayintent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
				jfpayintent.putExtra("bankinfo", tradeTag);
				jfpayintent.putExtra("seqid", PayCashierDeskActivity.selectedCard.getSeqId());
				/*
				 * 剩余应支付金额
				 */
				jfpayintent.putExtra("payfeesmoney",
						SharePopupWindow.mpayfeetre);
				jfpayintent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
				jfpayintent
						.putExtra(
								"tradeType",
								tradeType);
				jfpayintent.putExtra("accTypeStr", accType); /* 账号类型 */
				jfpayintent.putExtra("validDateStr", validDateStr); /* 有效期 */
				activity.startActivity(jfpayintent);
			} else {
				// Without points on tradeType "2", a fresh bundle (not a copy of extras) carries
				// the card holder's data to the presenter's form request. memberno and
				// plat_transno are read from extras.
				Bundle bundle = new Bundle();
				bundle.putString("reqway", "1");
				bundle.putString("accountNo",
						PayCashierDeskActivity.selectedCard.getAccountNo());
				bundle.putString("idNo", PayCashierDeskActivity.selectedCard.getIdNo());
				bundle.putString("idType", "01"); // 证件类型
				bundle.putString("memberno",
						activity.extras
								.getString("memberNo"));
				bundle.putString("seqid", PayCashierDeskActivity.selectedCard.getSeqId()); // 卡序列号
				bundle.putString("plat_transno",
						activity.extras
								.getString("platTransNo"));

				activity.presenter.cardPayGenForm(bundle);

			}
		}
	}

	@Override
	public void cardPayGenFormSucc(String data) {
		Intent unionpayIntent = new Intent(activity, UnionPayActivity.class);
		Bundle unionpayBundle = new Bundle();
		unionpayBundle.putString("formData", data);
		unionpayIntent.putExtras(unionpayBundle);
		// Request code 999 identifies this launch when its result returns to the desk activity's
		// onActivityResult.
		activity.startActivityForResult(unionpayIntent, 999);
	}

	@Override
	public void getOfflinePayAccountSuss(String accnum, String accname,
			String accbank, String contacts) {
		Intent offlineintent = new Intent(activity,
				OfflinePayAccinfoActivity.class);
		// The payee fields are written into the shared activity.extras, not a copy, so they stay
		// there for any later screen built from extras.
		activity.extras.putString("payeeNo", accnum);
		activity.extras.putString("payeeName", accname);
		activity.extras.putString("openBank", accbank);
		activity.extras.putString("contacts", contacts);
		offlineintent.putExtras(activity.extras);
		activity.startActivity(offlineintent);
	}

	@Override
	public void getUnionSerialNum() {
		activity.presenter.getUnionSerialNum(activity.extras);
	}

	@Override
	public void getUnionSerialNumSucc(String serialNum) {
		// An empty serial number does nothing. Otherwise it is stored on the activity before
		// startUnionPay is called.
		if (!TextUtils.isEmpty(serialNum)) {
			activity.unionPayTn = serialNum;
			activity.startUnionPay(activity);
		}
	}
}
