/*
 * Runs the cashier desk screen: it takes order and connection parameters from the launching
 * Intent, shows the payment options the server enables, and sends the chosen option to the
 * matching payment flow. Tapping an option row calls switchPayType, which stores an internal code
 * in selectedPayType. The pay button then calls payByType, which branches on that code to pay by
 * bound card, query the balance, start the UPPayAssistEx plugin, open a point-payment screen, or
 * query an offline account. applyPayModeFlags turns option rows on or off from a character flag
 * string. Several public static fields carry point and fee state that PayFinishActivity reads
 * later, so onCreate resets them for each new session.
 */
package com.mirolio.pay.cashier.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.mirolio.pay.R;
import com.mirolio.pay.adapter.BankCardAdapter;
import com.mirolio.pay.cashier.JfPay.JfBankPayActivity;
import com.mirolio.pay.cashier.JfPay.PayTotalJfActivity;
import com.mirolio.pay.cashier.callback.CardPresenter;
import com.mirolio.pay.cashier.model.OrderInfo;
import com.mirolio.pay.cashier.model.OrderItem;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.customview.BankCardListview;
import com.mirolio.pay.util.PayUtils;
import com.mirolio.pay.util.SharePopupWindow;

import java.util.List;

/**
 * 收银台
 */
public class PayCashierDeskActivity extends BaseActivity {
	
	//窗体相关
	String className = PayCashierDeskActivity.class.getSimpleName();
	/**
	 * Set by payByType from the card list's selected row. Because it is static it keeps its value
	 * after this activity is gone, until the next card payment overwrites it.
	 */
	public static OrderItem selectedCard;//所选择的银行卡 
	
	//窗体布局
	RelativeLayout totalPointLayout;
	RelativeLayout pointLayout;
	public static ImageView pointSwitchIv;
	RelativeLayout pointTipsLayout;
	TextView pointTipsText;
	SharePopupWindow sharePopup;
	private TextView orderNoText;//订单号 
	TextView orderSumText;//订单总价 
	TextView pointPaySum;//积分支付金额 
	BankCardListview bankCardListView;//银行卡列表 
	/**
	 * 支付方式
	 * 银联支付
	 * 账户支付
	 */
	private RelativeLayout accountPayLayout;
	private RelativeLayout newCardPayLayout;
	private RelativeLayout unionPayLayout;
	private RelativeLayout offlinePayLayout;
	private ImageView unionPayIv;
	private ImageView accountIv;
	private ImageView offlinePayIv;
	private Button payButton;
	
	//余额支付选项
	LinearLayout balancePayOptionLayout;
	//绑定快捷支付
	LinearLayout bindCardsOptionLayout;
	//添加新卡支付
	LinearLayout newCardOptionLayout;
	//添加银联支付
	LinearLayout unionPayOptionLayout;
	//线下支付
	LinearLayout offlinePayOptionLayout;
	
	String totalFee;
	private String outTradeNo;
	TextView pointSumText;
	/**选择的支付方式*/
	private int selectedPayType = 0;
	
	//逻辑相关
	boolean firstLoad = true;//是否首次加载
	public static String platTransNo;
	/**
	 * These statics outlive the activity instance, which is why onCreate resets them.
	 * PayFinishActivity reads totalPoint and payFeesMoney to decide how it formats the paid
	 * amount.
	 */
	public static boolean pointPay = false;
	public static boolean pointEnabled = true;
	public static double payFeesMoney;
	private LinearLayout discountHintLayout;//优惠提示信息
	private TextView discountHintText;//优惠提示信息
	private ImageView discountHintIcon;//优惠提示图标
	public static String allPoints;
	public static String pointRate;
	public static String totalPoint;
	
	/**保存服务器返回字段*/
	String unionPayTn = "";
	String balanceAvailable;
	/**
	 * payByType sets this to true just before its balance query; the query made in onCreate leaves
	 * it false.
	 */
	boolean balancePending=false;
	boolean offlinePaySelected=false;
	int payWayState=0;
	
	/**开逗豆或银联部分支付类型*/
	String tradeTag;
	
	/**存取Intent中的请求参数*/
	Bundle extras;
	/**弹出安装银联安全插件弹窗*/
	AlertDialog installDialog = null;
	CardPresenter presenter;
	/**
	 * Built at field initialisation with this activity. initPresenter attaches the view entity and
	 * creates the presenter on top of it.
	 */
	CashierView cashierView = new DeskCallback(this);
	View.OnClickListener clickListener = new PointPopupClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_cashier_desk_pay);
		// Reset shared statics before anything reads them, so values from an earlier cashier
		// session cannot decide point or full-points routing.
		payFeesMoney=0;
		totalPoint="";
		pointRate="";
		pointEnabled = true;
		pointPay = false;
		allPoints = "";
		// The order matters. Extras must be read before initViews, which displays platTransNo, and
		// the balance query runs last, once the views exist.
		initPresenter();
		//读取请求参数
		readIntentExtras();
		//初始化界面
		initViews();
		//绑定监听器
		bindListeners();
		cashierView.qurBalance();
	}
	
	private void initPresenter() {
		// The view entity is attached before CardPresenter is constructed with this view.
		cashierView.setRealViewEntity(this);
		presenter = new CardPresenter(cashierView,this);
	}

	/**获取从订单详情页或重新下单页传过来的请求参数*/
	public void readIntentExtras() {
		// The starting Intent must carry extras, because getExtras() returns null when there are
		// none and the next line would then throw.
		extras = getIntent().getExtras();
		outTradeNo = extras.getString("outTradeNo");//外部订单号
		totalFee = extras.getString("totalFee");
		// These values overwrite the global Common settings on every launch, and other classes
		// read them from there.
		Common.PAYREQUESTURL = extras.getString("httpUrl");
		Common.iv = extras.getString("iv");
		Common.SecretKey = extras.getString("SecretKey");
		Common.custNo = extras.getString("custNo");
		Common.mode = extras.getString("modeType");
		Common.authcode = extras.getString("tokenStr");
		platTransNo = extras.getString("platTransNo");
	}
	public void initViews(){
		initTitleBar();
		setTitle(R.string.pay_lzbank_msg);
		setTitleLeftIconEvent(new CashierExitClick(this));
		
		//提示布局
		pointTipsLayout = (RelativeLayout) findViewById(R.id.pay_cashier_desk_point_tips_lay);
		pointTipsLayout.setOnClickListener(new PointPopupShowListener(this));
		pointTipsText = (TextView) findViewById(R.id.pay_cashier_desk_point_tips_text);
		

		totalPointLayout = (RelativeLayout) findViewById(R.id.pay_cashier_totle_point_layout);
		
		//积分布局
		pointLayout = (RelativeLayout) findViewById(R.id.pay_cashier_desk_point_layout);
		pointPaySum = (TextView) findViewById(R.id.pay_cashier_desk_pointpay_sum);
		pointSwitchIv = (ImageView) findViewById(R.id.pay_cashier_desk_point_switch);
		pointSumText = (TextView) findViewById(R.id.pay_self_pay_pointsum_tv);
		/**
		 * 积分支付开关
		 */
		pointSwitchIv.setOnClickListener(new PointToggleClickListener(this));

		
		//增加的布局
		//余额支付选项
		balancePayOptionLayout = (LinearLayout) findViewById(R.id.pay_cashier_desk_balancepay_lay);
		//绑定快捷支付
		bindCardsOptionLayout = (LinearLayout) findViewById(R.id.pay_cashier_desk_bindcards_lay);
		//添加新卡支付
		newCardOptionLayout = (LinearLayout) findViewById(R.id.pay_cashier_desk_newcardpay_lay);
		//添加银联支付
		unionPayOptionLayout = (LinearLayout) findViewById(R.id.pay_cashier_desk_unionpay_lay);
		unionPayLayout = (RelativeLayout) findViewById(R.id.pay_cashier_desk_pay_unionpay_ll);//银联
		orderNoText = (TextView) findViewById(R.id.pay_self_pay_orderno_tv);
		orderSumText = (TextView) findViewById(R.id.pay_self_pay_ordersum_tv);
		
		//选中状态
		accountIv = (ImageView) findViewById(R.id.pay_cashier_desk_pay_account_iv);
		unionPayIv = (ImageView) findViewById(R.id.pay_cashier_desk_pay_unionpay_iv);
		payButton = (Button) findViewById(R.id.pay_cashier_desk_pay_btn);//确认支付
		bankCardListView = (BankCardListview) findViewById(R.id.pay_cashier_desk_pay_binkcard_lv);
		accountPayLayout = (RelativeLayout) findViewById(R.id.pay_cashier_desk_pay_unionpay_ll3);
		newCardPayLayout = (RelativeLayout) findViewById(R.id.pay_cashier_desk_pay_newcardpay_ll);
		
		//线下支付类型
		offlinePayOptionLayout = (LinearLayout) findViewById(R.id.pay_cashier_desk_offlinepay_lay);
		offlinePayLayout = (RelativeLayout) findViewById(R.id.pay_cashier_desk_pay_offlinepay_ll);
		offlinePayIv = (ImageView) findViewById(R.id.pay_cashier_desk_pay_offlinepay_iv);
		
		// The order number shown to the user is platTransNo, not outTradeNo.
		orderNoText.setText(platTransNo);
		
		discountHintLayout = (LinearLayout) findViewById(R.id.discount_hint_layout_ll);
		discountHintText = (TextView) findViewById(R.id.discount_hint_msg_tv);
		discountHintIcon = (ImageView) findViewById(R.id.discount_hint_img_iv);
		// The discount hint row appears only when the shared value "actNmStr" is non-empty, and
		// that same value becomes the hint text.
		if(!TextUtils.isEmpty(PayUtils.getShareData(getApplicationContext(), "actNmStr"))){
			discountHintLayout.setVisibility(View.VISIBLE);
			discountHintText.setText(PayUtils.getShareData(getApplicationContext(), "actNmStr"));
			discountHintIcon.setOnClickListener(new MbActUrlClickListener(this));
		}else{
			discountHintLayout.setVisibility(View.GONE);
			discountHintText.setText("");
		}
	}
	
	@Override
	protected void onDestroy() {
		// The view is detached before the presenter reference is dropped.
		presenter.detachView();
		presenter = null;
		LogUtil.unRegisterLogUtil(this);
		super.onDestroy();
	}
	

	/**
	 * 监听器
	 */
	private void bindListeners() {
		/**
		 * 无卡支付，选择银联支付
		 */
		accountPayLayout.setOnClickListener(new SelectModeZeroListener(this));
		/**
		 * 选择新卡支付
		 */
		newCardPayLayout.setOnClickListener(new SelectModeTwoListener(this));
		/**
		 * 线下支付
		 */
		offlinePayLayout.setOnClickListener(new SelectModeFourListener(this));
		/**
		 * 支付按钮
		 */
		payButton.setOnClickListener(new PayConfirmListener(this));
		/**
		 * 银行卡列表
		 */
		bankCardListView.setOnItemClickListener(new PayMethodItemClickListener(this));
		//开逗豆或银联支付
		unionPayLayout.setOnClickListener(new SelectModeThreeListener(this));
	}
	
	/**
	 * 支付处理
	 */
	protected void payByType() {
		if(selectedPayType == 1){
			BankCardAdapter customAdapter = bankCardListView.getCustomAdapter();
			// A negative position means no card row is selected, and in that case the pay button
			// does nothing for code 1.
			if(customAdapter.getSelectedPosition()>=0){
				selectedCard = customAdapter.getBankList().get(customAdapter.getSelectedPosition());
				// A non-empty totalPoint with payFeesMoney of 0 means points cover the whole
				// order, so the full-points screen opens. Otherwise the card's seqId goes to
				// judgeAccno with type "2".
				if(!TextUtils.isEmpty(totalPoint)&&payFeesMoney==0){
					Intent intent = new Intent(PayCashierDeskActivity.this,PayTotalJfActivity.class);
					intent.putExtra("platTransNo", platTransNo);
					intent.putExtra("ctotal_point", totalPoint);
					intent.putExtra("allpoints", allPoints);
					intent.putExtra("balanceAvailable", balanceAvailable);
					intent.putExtra("payfeesmoney", payFeesMoney+"");
					intent.putExtra("pointrate", pointRate);
					startActivity(intent);
				}else{
					cashierView.judgeAccno("2", selectedCard.getSeqId(), null,null);
				}
			}
		}else if(selectedPayType == 0){
			//balance pay
			balancePending = true;
			cashierView.qurBalance();
		}else if(selectedPayType == 2){
			// With a serial number already held, the plugin starts at once. Otherwise the point
			// branches below are tried in order.
			if(!TextUtils.isEmpty(unionPayTn)){
				startUnionPay(this);
			}else{
				// For example, totalPoint "500" with payFeesMoney 0 opens PayTotalJfActivity. With
				// payFeesMoney 12.5 instead, JfBankPayActivity opens with tradeType "5" to pay the
				// remainder.
				if(!TextUtils.isEmpty(totalPoint)&&payFeesMoney==0){
					Intent intent = new Intent(PayCashierDeskActivity.this,PayTotalJfActivity.class);
					intent.putExtra("platTransNo", platTransNo);
					intent.putExtra("ctotal_point", totalPoint);
					intent.putExtra("allpoints", allPoints);
					intent.putExtra("balanceAvailable", balanceAvailable);
					intent.putExtra("payfeesmoney", payFeesMoney+"");
					intent.putExtra("pointrate", pointRate);
					startActivity(intent);
				}else if(!TextUtils.isEmpty(totalPoint)&&payFeesMoney>0){
					Intent intent = new Intent(PayCashierDeskActivity.this,JfBankPayActivity.class);
					intent.putExtra("platTransNo", platTransNo);
					intent.putExtra("ctotal_point", totalPoint);
					intent.putExtra("allpoints", allPoints);
					intent.putExtra("bankinfo", "银联支付金额");
					intent.putExtra("seqid", "");
					intent.putExtra("payfeesmoney", payFeesMoney+"");
					intent.putExtra("pointrate", pointRate);
					intent.putExtra("tradeType", "5");
					startActivity(intent);
				}else if(!TextUtils.isEmpty(pointRate) && pointPay){
					Intent intent = new Intent(PayCashierDeskActivity.this,JfBankPayActivity.class);
					intent.putExtra("platTransNo", platTransNo);
					intent.putExtra("ctotal_point", SharePopupWindow.paypoint);
					intent.putExtra("allpoints", allPoints);
					intent.putExtra("bankinfo", "银联支付金额");
					intent.putExtra("seqid", "");
					intent.putExtra("payfeesmoney", SharePopupWindow.mpayfeetre);
					intent.putExtra("pointrate", pointRate);
					intent.putExtra("tradeType", "5");
					startActivity(intent);
				}else{				
					// Used when no points are involved; it requests a serial number for the
					// plugin.
					cashierView.getUnionSerialNum();
				}
			}
		}else if(selectedPayType == 6){
			// memberNo comes from Common, while platTransNo is read again from the original
			// extras.
			Bundle bundle = new Bundle();
			bundle.putString("memberNo", Common.memberNo);
			bundle.putString("platTransNo", extras.getString("platTransNo"));
			presenter.queryOfflineAccount(bundle);
		}else{
			// Reached for -1, which switchPayType sets after starting the new-card flow, and for
			// any other unknown code.
			Toast.makeText(PayCashierDeskActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	void startUnionPay(final Activity context) {
		
		// This is the same value readIntentExtras stored in Common.mode.
		final String modeType = extras.getString("modeType");
		
		if(UPPayAssistEx.checkInstalled(this)){
			// The serial number and mode are handed to the installed plugin.
			UPPayAssistEx.startPay(this, null, null, unionPayTn, modeType);
		}else{
			// The dialog is built once and reused, and the isShowing check keeps repeated taps
			// from stacking it. The "确定" text sits on the negative button, which runs
			// InstallPluginClick; "取消" sits on the positive button, which runs DismissDialogClick.
			if(installDialog==null){
				installDialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示!")
				.setMessage("完成购买需要安装银联支付控件，是否安装？")
				.setCancelable(false)
				.setNegativeButton("确定",new InstallPluginClick(this))
				.setPositiveButton("取消", new DismissDialogClick(this))
				.create();
			}
			if(!installDialog.isShowing()){
				installDialog.show();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, and the user is asked to confirm abandoning payment instead of
		// leaving directly.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			PayUtils.ExitDialog(this, "是否放弃付款?");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored entirely.
		if(data ==null)return;
		switch (resultCode) {
		// Result code 20 puts the returned "content" in the title, passes code 20 up to the caller
		// and closes this screen.
		case 20:
			String content = data.getExtras().getString("content");
			titleView.setText(content);
			if(data != null){
			Intent i = new Intent();
			i.putExtra("tag", 2);
			setResult(20);
			this.finish();}
			break;

		default:
			// "pay_result" comes back from the plugin. success, fail and cancel are forwarded to
			// Common.mCallback. Any non-empty value exits all tracked activities, even an
			// unrecognised one, while an empty or missing value leaves the desk open.
			String str = data.getExtras().getString("pay_result");
			if (!TextUtils.isEmpty(str)) {
				if (str.equalsIgnoreCase("success")) {
					Common.mCallback.payResult("success");
				} else if (str.equalsIgnoreCase("fail")) {
					Common.mCallback.payResult("fail");
				} else if (str.equalsIgnoreCase("cancel")) {
					Common.mCallback.payResult("cancel");
				}
				PayUtils.exitActivity();
			}
			break;
		}
	}
	

	/**
	 * 支付方式切换
	 */
	protected void switchPayType(int type) {
		// Every indicator is cleared and the card list selection is reset before the new choice is
		// marked, so at most one option appears selected.
		unionPayIv.setBackgroundResource(R.drawable.hx_pay_unselected_img);
		accountIv.setBackgroundResource(R.drawable.hx_pay_unselected_img);
		offlinePayIv.setBackgroundResource(R.drawable.hx_pay_unselected_img);
		// The adapter may still be null before the bound card list has been filled.
		if(bankCardListView.getAdapter()!=null)
		((BankCardAdapter)bankCardListView.getAdapter()).setSelectedPosition(-1);
		switch (type) {
		case 0:
			selectedPayType = 0;
			//余额支付
			accountIv.setBackgroundResource(R.drawable.hx_pay_selected_img);
			break;
		case 1:
			selectedPayType = 1;
			break;
		case 2:
			//添加新卡支付
			if(!TextUtils.isEmpty(totalPoint)&&payFeesMoney>0){
				Double points = Double.valueOf(totalPoint);
				Double money = Double.valueOf(allPoints)-points;
				if(money<0){
					PayUtils.pwdErrorDialog(this, "您的积分余额不足");
					return;
				}
			}
			// The pay button cannot act on -1; the new-card flow continues through bindNewCard
			// instead.
			selectedPayType = -1;
			cashierView.bindNewCard();
			break;
		case 3:
			// Row type 3 becomes code 2, the plugin or point branch in payByType.
			selectedPayType = 2;
			//开逗豆支付
			unionPayIv.setBackgroundResource(R.drawable.hx_pay_selected_img);
			break;
		case 4:
			//线下支付
			selectedPayType = 6;
			offlinePayIv.setBackgroundResource(R.drawable.hx_pay_selected_img);
			break;
		}
	}
	

	/**
	 * 
	 * 选可支付方式
	 * @param info
	 */
	void applyPayModeFlags(OrderInfo info){
		// The value from getTransNo is treated as a flag string where '1' at a position enables an
		// option: 0 is balance, 1 is quick pay, 2 is union pay, 5 is offline and 7 is points. For
		// example, "10100001" shows balance, union pay and points, and hides quick pay and
		// offline. Positions beyond a shorter string leave their rows untouched.
		String payModes = info.getTransNo();//收银台支付方式配置
		System.out.println("i kik========= "+payModes );
		List<OrderItem> bankList = info.getItems();//已绑定快捷支付列表
		char[] array = payModes.toCharArray();
		
		for(int len=0;len<array.length;len++){
			//余额支付
			if(len == 0){
				if(array[len] == '1'){
					balancePayOptionLayout.setVisibility(View.VISIBLE);
				}else{
					balancePayOptionLayout.setVisibility(View.GONE);
				}
			}
			if(len == 1){
				//快捷支付
				if(array[len] == '1'){
					
					/**
					 * 快捷支付列表
					 */
					if(bankList!=null&&bankList.size()>0){
						bindCardsOptionLayout.setVisibility(View.VISIBLE);
					}else{
						bindCardsOptionLayout.setVisibility(View.GONE);
					}
					/**
					 * 添加新卡支付
					 */
					newCardOptionLayout.setVisibility(View.VISIBLE);
				}else{
					//除余额支付外，快捷支付和银联支付不显示
					bindCardsOptionLayout.setVisibility(View.GONE);
					newCardOptionLayout.setVisibility(View.GONE);
				}
			}
			if(len == 2){
				if(array[len] == '1'){
					//银联支付
					unionPayOptionLayout.setVisibility(View.VISIBLE);
				}else{
					unionPayOptionLayout.setVisibility(View.GONE);
				}
			}
			if(len == 7){
				if(array[len] == '1'){
					//开逗豆支付
					totalPointLayout.setVisibility(View.VISIBLE);
					pointLayout.setVisibility(View.VISIBLE);
					pointSwitchIv.setVisibility(View.VISIBLE);
					// This shows whatever allPoints holds at this moment.
					pointSumText.setText(allPoints+"分");
				}else{
					totalPointLayout.setVisibility(View.GONE);
					pointLayout.setVisibility(View.GONE);
				}
			}
			if(len ==5){
				if(array[len] == '1'){
					//线下支付
					offlinePayOptionLayout.setVisibility(View.VISIBLE);
				}else{
					offlinePayOptionLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
