/*
 * Screen where a user enters a cardholder name and card number to bind a card. onCreate builds a
 * presenter around a CashierView listener, then reads the intent extras. It next finds the views
 * and finally attaches the submit listener and text watchers. A discount hint is shown only while
 * the shared "actNmStr" value is non-empty. The validation helpers let the listeners decide
 * whether input is acceptable.
 */
package com.mirolio.pay.cashier.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.pay.R;
import com.mirolio.pay.cashier.callback.CardPresenter;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.util.PayUtils;

/**
 * 支付绑卡信息输入界面
 */
public class BindCardInputActivity extends BaseActivity {
	public static  String USER_NAME_KEY = "BIND_CARD_USER_NAME";
	public static String USER_CARD_NO_KEY= "BIND_CARD_USER_CARDNO";
	
	EditText nameEdit, cardNoEdit;
	Button nextButton;
	String tag = BindCardInputActivity.class.getSimpleName();
	/**
	 * The listener is created at field initialisation, but it gets this activity as its real view
	 * only in initPresenter.
	 */
	CashierView view = new BindCardInfoListener(BindCardInputActivity.this);
	CardPresenter presenter;
	Bundle extras;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_bank_bindcard_cardname);
		// The order matters: initListenersAndHint uses nextButton and the edit fields that
		// initViews finds, and the presenter exists before any listener can trigger it.
		initPresenter();
		loadIntentExtras();
		initViews();
		initListenersAndHint();
	}

	private void initPresenter() {
		view.setRealViewEntity(BindCardInputActivity.this);
		presenter = new CardPresenter(view, this);
	}

	public void loadIntentExtras() {
		extras = this.getIntent().getExtras();
	}

	/**
	 * 放置所有事件监听和优惠提示
	 */
	private void initListenersAndHint() {
		// The hint views are looked up here rather than in initViews, so they stay null until this
		// method runs.
		nextButton.setOnClickListener(new BindCardSubmitListener(BindCardInputActivity.this));
		nameEdit.addTextChangedListener(new NameTextWatcher(this));
		cardNoEdit.addTextChangedListener(new CardNoTextWatcher(this));
		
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
			hintImage.setOnClickListener(new MemberUrlClickListener(this));
		} else {
			hintLayout.setVisibility(View.GONE);
			hintMsg.setText("");
		}
	}



	/**
	 * Both checks must pass, and the card number is checked first.
	 */
	public boolean isValidInput(String cardNo, String userName) {
		return isValidCardNo(cardNo) && isValidName(userName);
	}
	/**
	 * Only the length is checked, 14 to 19 inclusive: a 16-character number passes, 13 or 20
	 * fails, and characters are not inspected.
	 */
	public boolean isValidCardNo(String cardno) {
		boolean cardNoFilled = !TextUtils.isEmpty(cardno);
		boolean lengthVaild = cardNoFilled && cardno.length() >= 14 && cardno.length() <= 19;
		return cardNoFilled && lengthVaild;
	}

	/**
	 * The name must be 1 to 20 characters long.
	 */
	public boolean isValidName(String name) {
		boolean lengthVaild = !TextUtils.isEmpty(name) && name.length() <= 20;
		return lengthVaild;
	}

	private void initViews() {
		// 标题初始化
		initTitleBar();
		setTitle(R.string.pay_bindcard_title);
		nameEdit = (EditText)findViewById(R.id.pay_activity_bank_bindcard_input_name);
		cardNoEdit = (EditText)findViewById(R.id.pay_activity_bank_bindcard_input_cardno);
		nextButton = (Button)findViewById(R.id.pay_activity_bank_bindcard_nextbutn);
		
		// The button starts disabled no matter what the fields already hold.
		nextButton.setEnabled(false);

	}
	// 交易优惠活动提示布局
	private LinearLayout hintLayout;
	private TextView hintMsg;
	private ImageView hintImage;

	
	@Override
	protected void onDestroy() {
		// The presenter is detached before the reference is dropped so it no longer reports to a
		// destroyed screen.
		presenter.detachView();
		presenter = null;
		super.onDestroy();
	}
}
