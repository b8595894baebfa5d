/*
 * Screen for paying an order with points alone, or with points plus account balance when both
 * totalPoints and payFeesMoney are above zero. onCreate reads the extras, and initViews sets the
 * title, the amounts and the listeners before requesting an encryption key through the view
 * entity. accessInitPassGuardKeyboard lets same-package callbacks configure the password keyboard
 * once a key arrives. submitPayment builds a single request type with
 * BankRequestFactory.buildPointsPay and posts it encrypted, with PayTotalPointCallback receiving
 * the reply. Unlike JfBankPayActivity, there is no SMS code step and no tradeType branching.
 */
package com.mirolio.pay.cashier.JfPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.mirolio.pay.R;
import com.mirolio.pay.cashier.callback.CardPresenter;
import com.mirolio.pay.cashier.view.BaseActivity;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.sms.SmsService;
import com.mirolio.pay.message.BankRequestFactory;
import com.mirolio.pay.util.PayUtils;

import org.json.JSONObject;

/**
 * 全积分支付
 */
public class PayTotalJfActivity extends BaseActivity {
	public TextView titleText;
	public LinearLayout backLayout = null, rightButtonLayout = null;

	/*************** 控件 *******************/
	private TextView orderText;
	private TextView allPointsText, payPointsText, balanceText, payBalanceText;
	private String allPoints, balanceAvailable;

	PassGuardEdit passwordEdit;
	Button confirmButton;

	// 网络请求
	CardPresenter requester;

	// s上下文代理对象
	Activity activity;
	String keyId, platTransNo;
	String totalPoints, payFeesMoney, pointRate;
	private RelativeLayout balanceLayout, payBalanceLayout;

	// 供同包回调类调用的私有方法入口
	static void accessInitPassGuardKeyboard(PayTotalJfActivity activity, String mEncryptKey) {
		activity.initPassGuardKeyboard(mEncryptKey);
	}

	/************************** 生命周期方法声明 *******************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_activity_total_jf_pay);

		activity = this;

		Intent mIntent = getIntent();
		platTransNo = mIntent.getStringExtra("platTransNo");
		totalPoints = mIntent.getStringExtra("ctotal_point");
		allPoints = mIntent.getStringExtra("allpoints");
		balanceAvailable = mIntent.getStringExtra("balanceAvailable");
		payFeesMoney = mIntent.getStringExtra("payfeesmoney");
		pointRate = mIntent.getStringExtra("pointrate");

		initViews();
	}

	/**
	 * 初始化View元素
	 */
	private void initViews() {

		backLayout = (LinearLayout) this
				.findViewById(R.id.pay_self_goback_lay);
		rightButtonLayout = (LinearLayout) this
				.findViewById(R.id.pay_self_title_right_butn);
		backLayout.setOnClickListener(new PayTotalBackClickListener(this));
		titleText = (TextView) findViewById(R.id.pay_self_title_name_tx);

		balanceLayout = (RelativeLayout) findViewById(R.id.pay_total_money_balance_lay);
		payBalanceLayout = (RelativeLayout) findViewById(R.id.pay_total_money_paybalance_lay);
		balanceText = (TextView) findViewById(R.id.pay_total_money_balance_tv);
		payBalanceText = (TextView) findViewById(R.id.pay_total_money_paybalance_tv);
		// 积分和应付金额都大于0时为余额支付，否则为纯积分支付
		if (Double.valueOf(totalPoints) > 0 && Double.valueOf(payFeesMoney) > 0) {
			titleText.setText("余额支付");
			balanceLayout.setVisibility(View.VISIBLE);
			payBalanceLayout.setVisibility(View.VISIBLE);
			balanceText.setText(PayUtils.TwoNum(balanceAvailable) + "元");
			payBalanceText.setText(PayUtils.TwoNum(payFeesMoney) + "元");
		} else {
			titleText.setText("纯积分支付");
			// needExitConfirm starts false. It stays false only in balance mode with an empty
			// pointRate; pure points mode or any pointRate turns the dialog on.
			needExitConfirm = true;
		}

		if (!TextUtils.isEmpty(pointRate)) {
			needExitConfirm = true;
		}

		this.orderText = (TextView) findViewById(R.id.pay_total_jf_order_tv);
		this.orderText.setText(platTransNo);

		allPointsText = (TextView) findViewById(R.id.pay_total_jf_alljf_tv);
		allPointsText.setText(allPoints + "分");
		payPointsText = (TextView) findViewById(R.id.pay_total_jf_payjf_tv);
		payPointsText.setText(PayUtils.noNum(totalPoints) + "分");

		this.passwordEdit = (PassGuardEdit) findViewById(R.id.pay_activity_alljf_password_et);
		this.confirmButton = (Button) findViewById(R.id.pay_activity_alljf_btn);
		// Starts disabled; the PayTotalPasswordWatcher added below is attached to the password
		// field.
		this.confirmButton.setEnabled(false);

		this.passwordEdit
				.addTextChangedListener(new PayTotalPasswordWatcher(this));
		this.confirmButton
				.setOnClickListener(new PayTotalSubmitClickListener(this));

		initPayController();
		// Requires initPayController to run first so requester exists when the key is requested.
		payViewEntity.getEncryptKey();
	}

	boolean needExitConfirm = false;

	// 按键监听事件
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {

		// Back key behaves like JfBankPayActivity's: dialog when needExitConfirm is set, otherwise
		// finish; it is always consumed.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {

			if (needExitConfirm) {

				PayUtils.ExitDialog(PayTotalJfActivity.this, "是否放弃付款?");
			} else {

				this.finish();
			}
			return true;
		}

		return super.onKeyDown(KeyCode, event);
	}

	/**
	 * 重写initTitleBar(),初始化标题返回点击事件
	 */
	@Override
	public void initTitleBar() {
		this.backLayout = (LinearLayout) this
				.findViewById(R.id.pay_self_goback_lay);

		this.rightButtonLayout = (LinearLayout) this
				.findViewById(R.id.pay_self_title_right_butn);

		this.backLayout.setOnClickListener(new PayTotalCloseClickListener(this));

		this.titleText = (TextView) this
				.findViewById(R.id.pay_self_title_name_tx);
	}

	/*********************** 声明方法结束 **********************************/

	/*********************** 内部方法 *************************************/
	/**
	 * 初始化请求控制对象
	 */
	private void initPayController() {
		payViewEntity.setRealViewEntity(this);
		// Unlike JfBankPayActivity, the view entity is given to the CardPresenter constructor
		// rather than through setView.
		this.requester = new CardPresenter(payViewEntity, this);
	}

	/**
	 * 校验密码长度是否合适
	 * 
	 * @param s
	 *            待校验密码
	 * @return 长度在6到14位之间时为true
	 */
	public boolean isPasswordValid(String s) {
		// Same inclusive 6 to 14 length rule as JfBankPayActivity, matching setMaxLength(14)
		// below.
		return !TextUtils.isEmpty(s) && s.length() >= 6 && s.length() <= 14;
	}

	/**
	 * 初始化PassGuardEdit加密键盘
	 * 
	 */
	private void initPassGuardKeyboard(String mEncryptKey) {
		// Same license choice by Common.mode as JfBankPayActivity: "00" is production, anything
		// else test.
		String license = Common.mode.equals("00") ? Common.PASSGUARDEDIT_LICENSE_PRODUCT
				: Common.PASSGUARDEDIT_LICENSE_TEST;
		PassGuardEdit.setLicense(license);
		// 设置秘钥
		this.passwordEdit.setCipherKey(mEncryptKey);

		this.passwordEdit.setMaxLength(14);
		this.passwordEdit.setButtonPress(true);
		this.passwordEdit.setButtonPressAnim(true);
		this.passwordEdit.setReorder(PassGuardEdit.KEY_NONE_CHAOS);
		this.passwordEdit.setInputRegex("[a-zA-Z0-9]");
		this.passwordEdit.setWatchOutside(true);
		this.passwordEdit.initPassGuardKeyBoard();
	}

	/*************************** 业务方法 ********************************/

	/**
	 * 提交支付信息
	 * 
	 * @param mBundle
	 *            支付请求参数
	 */
	public void submitPayment(Bundle mBundle) {
		// The progress indicator is shown before the request is built and posted.
		payViewEntity.showProgress();
		JSONObject jsonData = BankRequestFactory.buildPointsPay(activity,
				mBundle);
		SmsService.getInstance(activity).postEncrypted(Common.PAYREQUESTURL,
				jsonData.toString(), Common.POINTSPAYID, new PayTotalPointCallback(
						this));
	}

	// 内部视图实体类
	CashierView payViewEntity = new PayTotalKeyCallback(this);

}
