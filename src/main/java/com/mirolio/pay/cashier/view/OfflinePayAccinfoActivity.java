/*
 * Screen for offline payment. It shows the order and payee account details passed in the intent
 * extras and lets the user request an SMS code to a phone number and then pay. onCreate sets up
 * the presenter with an OfflinePaySmsCallback view, then reads the extras. It then fills the views
 * and attaches click listeners, and finally asks the view to fetch member binding info. The
 * helpers toggle the send-code link and check the phone number with toasts for the user.
 */
package com.mirolio.pay.cashier.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirolio.pay.R;
import com.mirolio.pay.cashier.callback.CardPresenter;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.util.PayUtils;

/**
 * 线下支付  接收帐号信息 
 */
public class OfflinePayAccinfoActivity extends BaseActivity {

	/**
	 * 订单号
	 */
	private String outTradeNo;
	
	/**
	 * 订单金额
	 */
	private String totalFee;
	private TextView orderNoText;
	private TextView orderSumText;
	/**
	 * 收款人
	 */
	private TextView payeeText;
	/**
	 * 收款人名称
	 */
	private TextView payeeNameText;
	/**
	 * 开户行
	 */
	private TextView openBankText;
	/**
	 * 联系方式
	 */
	private TextView contactsText;
	
	/**
	 * 输入手机号码
	 */
	EditText phoneEdit;
	
	/**
	 * 获取短信验证码
	 */
	TextView sendMsgCodeText;
	
	/**
	 * Read from the "platTransNo" extra; it is what the order-number field shows, while outTradeNo
	 * is stored but not displayed.
	 */
	String platformTransNo;
	/**
	 * 支付按钮
	 */
	private Button payButton;
	CashierView view = new OfflinePaySmsCallback(this);
	CardPresenter presenter;
	Bundle extras;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_offlinepay_accountinfo);
		LogUtil.registerLogUtil(this);
		// Assigned before anything runs that could call isValidPhone, which toasts through this
		// context.
		context = this;
		initPresenter();
		LogUtil.registerLogUtil(this);
		// Must precede initViews, which reads extras, totalFee and platformTransNo; an intent
		// without extras fails here with a NullPointerException.
		readIntentArgs();
		initViews();
		setListeners();
		// The member binding request starts only after every view and listener exists.
		view.getMemberBindInfo();
	}
	
	private void setListeners() {
		payButton.setOnClickListener(new OfflinePayTradeClick(this));
		sendMsgCodeText.setOnClickListener(new OfflinePayVerifyClick(this));
	}

	private void initViews() {
		// 标题初始化
		initTitleBar();
		setTitle(R.string.pay_offline_text);
		orderNoText = (TextView)findViewById(R.id.pay_activity_offline_accinfo_orderno);
		orderSumText = (TextView)findViewById(R.id.pay_activity_offline_accinfo_ordersum);
		payeeText =(TextView)findViewById(R.id.pay_activity_offline_accinfo_payee);
		payeeNameText = (TextView)findViewById(R.id.pay_activity_offline_accinfo_payeename);
		contactsText =
				(TextView)findViewById(R.id.pay_activity_offline_accinfo_contacts);
		openBankText = (TextView)findViewById(R.id.pay_activity_offline_accinfo_openbank);
		sendMsgCodeText = (TextView) findViewById(R.id.pay_activity_offline_accinfo_sendmsgcode);
		phoneEdit = (EditText) findViewById(R.id.pay_activity_offline_accinfo_phone_edit);
		payButton = (Button)findViewById(R.id.pay_activity_offline_accinfo_paybutn);
		// Plain string concatenation: a missing totalFee is shown as "null元".
		orderSumText.setText(totalFee+"元");
		orderNoText.setText(platformTransNo);
		// The payee, account, bank and contact fields come straight from extras with the matching
		// keys.
		payeeNameText.setText(extras.getString("payeeName"));
		payeeText.setText(extras.getString("payeeNo"));
		openBankText.setText(extras.getString("openBank"));
		contactsText.setText(extras.getString("contacts"));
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
			// The web-link listener is attached only when a hint is shown.
			hintImage.setOnClickListener(new OfflinePayWebClick(this));
		} else {
			hintLayout.setVisibility(View.GONE);
			hintMsg.setText("");
		}
	}
	/**
	 * 取出传入参数
	 */
	private void readIntentArgs() {
		extras = getIntent().getExtras();
		outTradeNo = extras.getString("outTradeNo");
		totalFee = extras.getString("totalFee");
		platformTransNo = extras.getString("platTransNo");
	}

	private void initPresenter() {
		view.setRealViewEntity(OfflinePayAccinfoActivity.this);
		presenter = new CardPresenter(view, this);
	}

	@Override
	protected void onDestroy() {
		// The presenter is detached first, and the log utility registration from onCreate is then
		// undone.
		presenter.detachView();
		presenter = null;
		LogUtil.unRegisterLogUtil(this);
		super.onDestroy();
	}

	/**
	 * Clickability and colour change together, so a disabled link looks disabled and ignores taps.
	 */
	public void setSendMsgCodeEnabled(boolean clickable) {
		if (clickable) {
			sendMsgCodeText.setTextColor(getResources().getColor(R.color.pay_very_get_msgcode_lay_enable));
			sendMsgCodeText.setClickable(true);
		} else {
			sendMsgCodeText.setTextColor(getResources().getColor(R.color.pay_very_get_msgcode_lay_disable));
			sendMsgCodeText.setClickable(false);
		}
	}

	/**
	 * An empty number or a number PayUtils.isMobileNumber rejects each shows its own toast and
	 * returns false. Only a number that passes that check returns true, with no toast.
	 */
	public boolean isValidPhone(String phoneStr) {
		boolean isValidPhone = false;
		if (TextUtils.isEmpty(phoneStr)) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		} else if (PayUtils.isMobileNumber(phoneStr)) {
			isValidPhone = true;
		} else {
			Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
		}
		return isValidPhone;
	}
	/**
	 * 交易优惠活动提示布局
	 */
	private LinearLayout hintLayout;
	private TextView hintMsg;
	private ImageView hintImage;


}
