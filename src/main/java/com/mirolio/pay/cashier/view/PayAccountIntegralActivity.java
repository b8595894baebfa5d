/*
 * Payment screen that combines account balance and points. It shows the transaction number, order
 * sum, available balance and points from the intent extras. It takes a points amount and a
 * password in a PassGuardEdit secure keyboard. onCreate reads the arguments before building views.
 * It then attaches listeners and asks the view for an encryption key, which initKeyboard applies
 * to the password field. Password length is checked by isValidPassword, within the same
 * 14-character limit that initKeyboard sets.
 */
package com.mirolio.pay.cashier.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.mirolio.pay.R;
import com.mirolio.pay.cashier.callback.CardPresenter;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.util.PayUtils;

import java.text.DecimalFormat;

/**
 * 账户余额与积分混合支付界面
 */
public class PayAccountIntegralActivity extends BaseActivity{

	/**
	 * 支付按钮
	 */
	Button payButton;
	private TextView platTransNoText;
	/**
	 * 应付金额
	 */
	TextView orderSumText;
	/**
	 * 可用余额
	 */
	private TextView amountText;

	/**
	 * 可用积分
	 */
	private TextView integralText;
	String label;
	EditText  integralEdit;
	PassGuardEdit  passwordEdit;
	CardPresenter presenter;
	Bundle extras;
	/**
	 * 银行名称
	 */
	private String bankName;
	/**
	 * 应付金额
	 */
	String totalFee;
	/**
	 * 平台流水号
	 */
	private String platTransNo;
	/**
	 * 可用余额
	 */
	private String balanceA;
	/**
	 * 可用积分
	 */
	private String integral;
	/**
	 * 积分转换比例
	 */
	private String pointRateStr;
	/**
	 * Parsed once in readIntentArgs; a missing "pointRate" extra throws NullPointerException
	 * there, and a non-numeric one throws NumberFormatException.
	 */
	double pointRate;
	/**
	 * 输入的积分
	 */
	String integralInput;
	static int counter = 0;
	private int pointsUsed = 0;
	CashierView view = new IntegralPayCallback(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_account_pay);
        // 软键盘默认隐藏
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LogUtil.registerLogUtil(this);
		initPresenter();
        // 获取传入参数
		readIntentArgs();
		initViews();
		bindListeners();
        // The key request comes last because initKeyboard needs passwordEdit, which initViews
        // looks up.
        view.getEncryptKey();
	}
	private void initPresenter() {
		view.setRealViewEntity(this);
		presenter = new CardPresenter(view, this);
	}
	private void bindListeners() {
		payButton.setOnClickListener(new IntegralConfirmClick(PayAccountIntegralActivity.this));
		integralEdit.setOnFocusChangeListener(new IntegralFocusChangeListener(this));
		passwordEdit.addTextChangedListener(new IntegralPasswordWatcher(this));
	}

	/**
	 * 密码合法检测
	 * @param password
	 * @return boolean
	 */
	public boolean isValidPassword(String password){
    	// The password must be 6 to 14 characters long; 14 matches the maximum length initKeyboard
    	// sets.
    	return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <=14;
    }


	private void initViews() {
		// 标题初始化
		initTitleBar();
		setTitle(R.string.pay_titile_Accoutn_Integral_desk);
		payButton = (Button)findViewById(R.id.pay_activity_account_pay_btn);
		platTransNoText = (TextView)findViewById(R.id.pay_self_pay_bankname_tv);
		orderSumText = (TextView)findViewById(R.id.pay_self_ordersum_tv);
		amountText = (TextView)findViewById(R.id.pay_self_pay_amounts_tv);
		integralText = (TextView)findViewById(R.id.pay_activity_account_usable_integral_tv);
		platTransNoText.setText(platTransNo);
		orderSumText.setText(totalFee+"元");
		// balanceA must be a numeric string, otherwise NumberFormatException; with the pattern,
		// "12.5" shows as "12.50元" and "0.3" as "0.30元".
		double amount = Double.valueOf(balanceA);
		DecimalFormat df = new DecimalFormat("######0.00");
		// 保留两位小数点
		amountText.setText(df.format(amount)+"元");
		integralText.setText(integral+"积分");
		integralEdit = (EditText)findViewById(R.id.pay_activity_account_use_integral_et);
		passwordEdit = (PassGuardEdit)findViewById(R.id.pay_activity_account_pay_password_et);
		// Payment stays disabled until listeners enable it.
		payButton.setEnabled(false);
		// 交易类优惠活动提示框
		hintLayout = (LinearLayout) findViewById(R.id.discount_hint_layout_ll);
		hintMsg = (TextView) findViewById(R.id.discount_hint_msg_tv);
		hintImage = (ImageView) findViewById(R.id.discount_hint_img_iv);

		// 返回内容中有交易类活动，则显示活动提示框，否则不显示交易类活动
		if (!TextUtils.isEmpty(PayUtils.getShareData(
				getApplicationContext(), "actNmStr"))) { 
			hintLayout.setVisibility(View.VISIBLE);
			hintMsg.setText(PayUtils.getShareData(
					getApplicationContext(), "actNmStr"));
			hintImage.setOnClickListener(new IntegralWebClick(this));
		} else {
			hintLayout.setVisibility(View.GONE);
			hintMsg.setText("");
		}

	}
	/**
	 * 读取传入参数
	 */
	private void readIntentArgs() {
		extras = getIntent().getExtras();
		bankName = extras.getString("bankName");
		totalFee = extras.getString("totalFee");
		balanceA = extras.getString("balanceA");
		integral = extras.getString("integral");
		pointRateStr = extras.getString("pointRate");
		pointRate = Double.parseDouble(pointRateStr);
		platTransNo = extras.getString("platTransNo");
	}


	@Override
	protected void onDestroy() {
		presenter.detachView();
		presenter = null;
		LogUtil.unRegisterLogUtil(this);
		super.onDestroy();
	}

	/**
	 * 初始化键盘设置
	 * @param encryptKey
	 */
	void initKeyboard(String encryptKey) {
		// Mode "00" selects the production license and any other mode the test one; the license is
		// set before the field is configured.
		if (Common.mode.equals("00")) {
			PassGuardEdit.setLicense(Common.PASSGUARDEDIT_LICENSE_PRODUCT);
		} else {
			PassGuardEdit.setLicense(Common.PASSGUARDEDIT_LICENSE_TEST);
		}
		passwordEdit.setCipherKey(encryptKey);
		passwordEdit.setMaxLength(14);
		passwordEdit.setButtonPress(true);
		passwordEdit.setButtonPressAnim(true);
		passwordEdit.setReorder(PassGuardEdit.KEY_NONE_CHAOS);
		// Input is limited to ASCII letters and digits.
		passwordEdit.setInputRegex("[a-zA-Z0-9]");
		passwordEdit.setWatchOutside(true);
		passwordEdit.initPassGuardKeyBoard();
	}
	// 交易优惠活动提示布局
	private LinearLayout hintLayout;
	private TextView hintMsg;
	private ImageView hintImage;


    /**
     * The value is divided by 10 while it is non-zero and a multiple of 10: 1200.0 becomes 120.0
     * and then 12.0, while 12.5 and 0.0 come back unchanged. A null argument throws on unboxing.
     */
    static Double stripTrailingZeros(Double v) {   
        while (v != 0 && v % 10 == 0)   
            v = v / 10;   
            return v;   
    }  
}
