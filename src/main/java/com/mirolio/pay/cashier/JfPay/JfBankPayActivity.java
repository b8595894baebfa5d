/*
 * Screen for paying an order by bank card, card plus points, or UnionPay, with the tradeType extra
 * choosing the mode. onCreate reads the order and amount extras, then initViews wires listeners
 * and asks the view entity for an encryption key. JfBankViewEntity stores that key's id and sets
 * up the PassGuard keyboard. ConfirmPayClickListener then builds the bundle that submitPayment
 * turns into a request, and JfBankPayCallback receives the reply. SMS codes and their resend
 * countdown run through JfBankViewEntity, CountdownRunnable and JfBankCountdownHandler, and the
 * static access methods let these same-package classes reach private methods.
 */
package com.mirolio.pay.cashier.JfPay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.unionpay.UPPayAssistEx;
import com.mirolio.pay.R;
import com.mirolio.pay.cashier.callback.CardPresenter;
import com.mirolio.pay.cashier.view.BaseActivity;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.sms.SmsService;
import com.mirolio.pay.message.BankRequestFactory;
import com.mirolio.pay.util.PayUtils;

import org.json.JSONObject;

public class JfBankPayActivity extends BaseActivity {

	public TextView titleText;
	public LinearLayout backLayout = null, rightButtonLayout = null;

	private String allPoints, bankInfo;

	private RelativeLayout msgCodeLayout;
	private TextView msgCodeTipText;
	private TextView orderText;
	private TextView allPointsText, payPointsText, balanceText;
	private TextView bankInfoText;
	PassGuardEdit passwordEdit;
	Button confirmButton;
	TextView getMsgCodeText;
	EditText msgCodeEdit;

	// 网络请求
	CardPresenter requester;

	// s上下文代理对象
	Activity activity;
	/**
	 * The handler is bound to the main looper so CountdownRunnable can post from its own thread
	 * while the text view is only touched on the UI thread.
	 */
	Handler countdownHandler = new JfBankCountdownHandler(this, Looper.getMainLooper());
	String transNo, keyId, seqId, platTransNo;
	String totalPoints, payFeesMoney, pointRate, tradeType;
	/**
	 * Reset to "0" in onCreate whenever the "accTypeStr" extra is empty.
	 */
	String accType = "0";
	/**
	 * When non-empty, this overrides ShowNewCardActivity.validDate in both the SMS code and
	 * payment requests.
	 */
	String validDate = "";

	// 供同包回调类调用的私有方法入口
	static void accessStartCountdown(JfBankPayActivity activity, int secondNum) {
		activity.startCountdown(secondNum);
	}

	static void accessInitPassGuardKeyboard(JfBankPayActivity activity, String mEncryptKey) {
		activity.initPassGuardKeyboard(mEncryptKey);
	}

	static void accessStartUnionPay(JfBankPayActivity activity, String Tn) {
		activity.startUnionPay(Tn);
	}

	/************************** 系统方法声明 *******************************/

	/**
	 * 重写OnCreat，调度初始化视图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_activity_jf_bank);
		// Kept as the context passed to BankRequestFactory, SmsService and UPPayAssistEx.
		activity = this;
		// 取出传入参数
		Intent intentNew = getIntent();
		platTransNo = intentNew.getStringExtra("platTransNo");
		totalPoints = intentNew.getStringExtra("ctotal_point");
		allPoints = intentNew.getStringExtra("allpoints");
		bankInfo = intentNew.getStringExtra("bankinfo");
		payFeesMoney = intentNew.getStringExtra("payfeesmoney");
		pointRate = intentNew.getStringExtra("pointrate");
		seqId = intentNew.getStringExtra("seqid");
		tradeType = intentNew.getStringExtra("tradeType");
		accType = intentNew.getStringExtra("accTypeStr");

		// An empty or absent extra falls back to the default, so accType is never empty after
		// this.
		if (TextUtils.isEmpty(accType)) {
			accType = "0";
		}

		validDate = intentNew.getStringExtra("validDateStr");

		// 初始化控件
		initPayController();
		initViews();
	}

	/**
	 * 初始化View元素
	 */
	private void initViews() {

		backLayout = (LinearLayout) this.findViewById(R.id.pay_self_goback_lay);
		rightButtonLayout = (LinearLayout) this.findViewById(R.id.pay_self_title_right_butn);
		backLayout.setOnClickListener(new ExitClickListener(this));
		titleText = (TextView) findViewById(R.id.pay_self_title_name_tx);

		// "5" is the UnionPay mode, per the comment in ConfirmPayClickListener.
		if (tradeType.equals("5")) {
			titleText.setText("银联支付");
		} else {
			titleText.setText("银行卡支付");
		}
		this.msgCodeLayout = (RelativeLayout) findViewById(R.id.pay_activity_bank_jf_msgcode_lay);
		this.msgCodeTipText = (TextView) findViewById(R.id.pay_activity_bank_jf_inupttip);
		this.msgCodeTipText.setText(TextUtils.isEmpty(Common.phoneNo) ? "" : "短信验证码将发送至手机："
				+ PayUtils.formatMobile(Common.phoneNo));
		// These types hide the SMS code input, and their ConfirmPayClickListener branches send no
		// msgCode or transNo.
		if (tradeType.equals("2") || tradeType.equals("5") || tradeType.equals("22")) {
			this.msgCodeLayout.setVisibility(View.GONE);
			this.msgCodeTipText.setVisibility(View.GONE);
		}

		// With no pointRate, both the back key and the title back button finish at once without
		// the confirmation dialog.
		if (TextUtils.isEmpty(pointRate)) {
			needExitConfirm = false;
		}

		this.msgCodeEdit = (EditText) findViewById(R.id.pay_activity_bank_jf_msgcode);
		this.getMsgCodeText = (TextView) findViewById(R.id.pay_activity_bank_jf_getmsgcode_lay);
		this.orderText = (TextView) findViewById(R.id.pay_bank_jf_order_tv);
		this.orderText.setText(platTransNo);

		balanceText = (TextView) findViewById(R.id.pay_bank_jf_money_balance_tv);
		// Expects payFeesMoney to contain a decimal point. A single fractional digit is padded,
		// for example "12.5" shows as "12.50元", while "12.50" is shown unchanged.
		String[] payFeesMoneyArr = payFeesMoney.split("\\.");
		if (payFeesMoneyArr[1].length() == 1) {
			balanceText.setText(payFeesMoney + "0元");
		} else {
			balanceText.setText(payFeesMoney + "元");
		}

		allPointsText = (TextView) findViewById(R.id.pay_bank_jf_alljf_tv);
		allPointsText.setText(allPoints + "分");
		payPointsText = (TextView) findViewById(R.id.pay_bank_jf_payjf_tv);
		payPointsText.setText(totalPoints + "分");
		bankInfoText = (TextView) findViewById(R.id.pay_bank_jf_bankinfo_tv);
		bankInfoText.setText(bankInfo + "：");
		this.passwordEdit = (PassGuardEdit) findViewById(R.id.pay_activity_bankjf_password_et);
		this.confirmButton = (Button) findViewById(R.id.pay_activity_bankjf_btn);
		this.confirmButton.setEnabled(false);

		this.passwordEdit.addTextChangedListener(new JfBankPasswordWatcher(this));
		this.getMsgCodeText.setOnClickListener(new GetMsgCodeClickListener(this));
		this.confirmButton.setOnClickListener(new ConfirmPayClickListener(this));

		initPayController();
		// The keyboard is configured only in the success callback for this request, so the
		// password field has no cipher key until the key arrives.
		payViewEntity.getEncryptKey();
	}

	/**
	 * 设置重新获取验证码文本框的状态，两种：可用或者不可用
	 * 
	 * @param enable
	 *            是否可用
	 */
	public void setGetMsgCodeEnabled(boolean enable) {
		// Called with false after a code is sent, and with true when the countdown reaches 0 or
		// sending fails.
		if (enable) {
			this.getMsgCodeText.setTextColor(this.getResources().getColor(
					R.color.pay_very_get_msgcode_lay_enable));
			this.getMsgCodeText.setClickable(true);
		} else {
			this.getMsgCodeText.setTextColor(this.getResources().getColor(
					R.color.pay_very_get_msgcode_lay_disable));
			this.getMsgCodeText.setClickable(false);
		}
	}

	/**
	 * 校验密码长度是否合适
	 * 
	 * @param s
	 *            待校验密码
	 * @return 长度在6到14位之间时为true
	 */
	public boolean isPasswordValid(String s) {

		// Bounds are inclusive and match setMaxLength(14): "12345" is false, "123456" is true, and
		// null or empty is false.
		return !TextUtils.isEmpty(s) && s.length() >= 6 && s.length() <= 14;
	}

	// 按键监听事件
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {

		// Mirrors ExitClickListener; returning true consumes the back key in both cases.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			if (needExitConfirm) {
				PayUtils.ExitDialog(JfBankPayActivity.this, "是否放弃付款?");
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(KeyCode, event);
	}

	/*********************** 系统方法结束 **********************************/

	/*********************** 内部方法 *************************************/
	/**
	 * 初始化请求控制对象
	 */
	private void initPayController() {

		payViewEntity.setRealViewEntity(this);
		this.requester = new CardPresenter(this);
		this.requester.setView(payViewEntity);
	}

	/**
	 * 初始化PassGuardEdit加密键盘
	 * 
	 */
	private void initPassGuardKeyboard(String mEncryptKey) {

		// Common.mode "00" selects the production license and anything else the test license; the
		// same mode is passed to UnionPay startPay.
		String license = Common.mode.equals("00") ? Common.PASSGUARDEDIT_LICENSE_PRODUCT
				: Common.PASSGUARDEDIT_LICENSE_TEST;

		PassGuardEdit.setLicense(license);

		// 设置秘钥
		this.passwordEdit.setCipherKey(mEncryptKey);
		this.passwordEdit.setMaxLength(14);
		this.passwordEdit.setButtonPress(true);
		this.passwordEdit.setButtonPressAnim(true);
		this.passwordEdit.setReorder(PassGuardEdit.KEY_NONE_CHAOS);
		// Restricts keyboard input to ASCII letters and digits.
		this.passwordEdit.setInputRegex("[a-zA-Z0-9]");
		this.passwordEdit.setWatchOutside(true);
		// Must come after all the settings above so the keyboard is built with them.
		this.passwordEdit.initPassGuardKeyBoard();
	}

	/**
	 * 开启倒计时，不允许重新获取密码 - 倒计时
	 * 
	 * @param secondNum
	 *            倒计时秒数
	 */
	private void startCountdown(int secondNum) {

		// Each call starts a new thread.
		new Thread(new CountdownRunnable(this, secondNum)).start();
	}

	/*************************** 业务方法 ********************************/

	public void submitPayment(Bundle mBundle) {
		payViewEntity.showProgress();
		JSONObject jsonData =null;
		// These branches mirror ConfirmPayClickListener, so each tradeType pairs its bundle layout
		// with the matching builder.
		if (tradeType.equals("2")) {
			jsonData = BankRequestFactory.buildBankCardPointsPayBySeq(activity, mBundle);
		} else if (tradeType.equals("5")) {
			jsonData = BankRequestFactory.buildMixPointsPay(activity, mBundle);
		}else if (tradeType.equals("22")) {
			jsonData = BankRequestFactory.buildFullMixPointsPay(activity, mBundle);
		} else {
			jsonData = BankRequestFactory.buildBankCardPointsPay(activity, mBundle);
		}
		// The reply, success or failure, is handled by JfBankPayCallback.
		SmsService.getInstance(activity).postEncrypted(Common.PAYREQUESTURL, jsonData.toString(),
				Common.POINTSPAYID, new JfBankPayCallback(this));
	}

	/*************************** 网络回调接口 **********************************/

	CashierView payViewEntity = new JfBankViewEntity(this);

	// 用于控制用户点击的Dialog
	AlertDialog installDialog = null;

	// 退出提示标识
	boolean needExitConfirm = true;

	/**
	 * Called through accessStartUnionPay with the transaction number Tn. If the plugin is missing,
	 * it shows an install prompt that is built once, reused, and not cancelable, so the user must
	 * pick a button. "确定" sits on the negative button and runs InstallDialogListener; "取消" sits on
	 * the positive button and runs JfBankPayDialogListener.
	 */
	private void startUnionPay(String Tn) {

		boolean isInstalled = UPPayAssistEx.checkInstalled(activity);

		if (isInstalled) {

			UPPayAssistEx.startPay(activity, null, null, Tn, Common.mode);
		} else {

			if (installDialog == null) {

				installDialog = new AlertDialog.Builder(activity)
						.setTitle("温馨提示!")
						.setMessage("完成购买需要安装银联支付控件，是否安装？")
						.setCancelable(false)
						.setNegativeButton("确定", new InstallDialogListener(JfBankPayActivity.this))
						.setPositiveButton("取消", new JfBankPayDialogListener(JfBankPayActivity.this))
						.create();

			}

			// Checking isShowing keeps repeated calls from showing the dialog twice.
			if (!installDialog.isShowing()) {

				installDialog.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A result with no Intent is ignored, so the screen stays open.
		if (data == null) {

			return;
		}

		Bundle payBundle = null;

		switch (resultCode) {

		// Result code 20 copies the "content" extra into the title, passes 20 on to the caller
		// with setResult, and closes this screen.
		case 20:

			payBundle = data.getExtras();
			String title = payBundle.getString("content");
			titleText.setText(title);

			if (data != null) {
				data = new Intent();

				data.putExtra("tag", 2);

				setResult(20);
				finish();
			}
			break;

		default:

			// Any other result code reads "pay_result" and reports success, fail or cancel to
			// Common.mCallback, matched case-insensitively. Any non-empty value, even one not
			// matched, exits through PayUtils.exitActivity; an empty or missing value leaves the
			// screen open.
			payBundle = data.getExtras();
			String payReuslt = payBundle.getString("pay_result");

			if (!TextUtils.isEmpty(payReuslt)) {

				if (payReuslt.equalsIgnoreCase("success")) {

					Common.mCallback.payResult("success");
				} else if (payReuslt.equalsIgnoreCase("fail")) {

					Common.mCallback.payResult("fail");
				} else if (payReuslt.equalsIgnoreCase("cancel")) {

					Common.mCallback.payResult("cancel");
				}

				PayUtils.exitActivity();
			}
			break;
		}
	}
}
