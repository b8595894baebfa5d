/*
 * Shows a bottom popup where the user enters loyalty points to offset part of a payment, and
 * applies the choice to views the caller supplies. setParamter must run before any text is typed,
 * because the text watcher parses sumpointBalance and mrate, which only setParamter sets. On each
 * edit the watcher recomputes the static moneys through PayUtils.jfCount and enables or greys out
 * the confirm button. setParamterPoint then checks the entered points, writes the static paypoint,
 * moneys and mpayfeetre that other classes can read, and dismisses the popup only when the entry
 * is accepted.
 */
package com.mirolio.pay.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirolio.pay.R;
import com.mirolio.pay.cashier.JfPay.PayTotalJfActivity;
import com.mirolio.pay.cashier.view.PayCashierDeskActivity;

/** 
 * 自定义PopupWindow 
 * */  

public class SharePopupWindow extends PopupWindow {  
	protected String TAG = SharePopupWindow.class.getSimpleName();
	  
    private View mMenuView; 
    private Activity activity;

    private String paysunmoney;
    private String msunpaypoint;

    
    public static String moneys; 
    public static String paypoint;
   
    public static String mpayfeetre;
	private final TextView cancel;
	private final TextView cententTv;
	final EditText medt;
	final Button confirmBtn;
    String mrate;
    String sumpointBalance;
	public static boolean isPointFlag = true; 
    	
	@SuppressLint("InflateParams") @SuppressWarnings("deprecation")
	public SharePopupWindow(Activity context ,OnClickListener itemsOnClick) {   
        super(context);  
        // isPointFlag is static and shared by every instance, so each new popup resets it to true.
        this.isPointFlag = true;
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        //实例化popupwindow弹出的view
        mMenuView = inflater.inflate(R.layout.share_popu_layout, null);
        this.activity = context;
        medt = (EditText) mMenuView.findViewById(R.id.pay_jf_popu_edt);
        confirmBtn = (Button) mMenuView.findViewById(R.id.pay_jf_popu_btn);
        cancel = (TextView) mMenuView.findViewById(R.id.pay_jf_popu_cancel);
        cententTv = (TextView) mMenuView.findViewById(R.id.pay_jf_popu_centent);
        medt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String pointD = medt.getText().toString();
				if (!TextUtils.isEmpty(pointD)) {
					// Entries above the balance are priced at the balance, so the amount shown on
					// the button never exceeds what the balance covers.
					if(Double.parseDouble(pointD) > Double.parseDouble(sumpointBalance)){
						moneys = PayUtils.jfCount(sumpointBalance, mrate+"/"+1);
					}else {
						moneys = PayUtils.jfCount(pointD, mrate+"/"+1);
					}
					
					// rate/100 is the point step: with mrate "100" the step is 1, so "0.5" lands
					// here, and the button is enabled with isPointFlag false.
					if(Double.parseDouble(pointD) < Double.parseDouble(mrate)/100){
						isPointFlag = false;
						confirmBtn.setEnabled(true);
						confirmBtn.setText("确认抵现(-¥"+moneys+")");
						confirmBtn.setTextColor(Color.WHITE);
						confirmBtn.setBackgroundResource(R.drawable.pay_cashier_desk_btn_blue_shape);
					}else {
						// Entries that are whole multiples of the step set isPointFlag true; in
						// both this branch and the next, the button is enabled only when the
						// computed amount reaches at least 0.01.
						if(checkPoint(pointD,mrate)){
							isPointFlag = true;
							if(Double.valueOf(moneys) < 0.01){
								confirmBtn.setEnabled(false);
								confirmBtn.setText("确认抵现");
								confirmBtn.setTextColor(Color.GRAY);
								confirmBtn.setBackgroundResource(R.drawable.pay_shape_bg);
							}else{
								confirmBtn.setEnabled(true);
								confirmBtn.setText("确认抵现(-¥"+moneys+")");
								confirmBtn.setTextColor(Color.WHITE);
								confirmBtn.setBackgroundResource(R.drawable.pay_cashier_desk_btn_blue_shape);
							}
						}else{
							isPointFlag = false;
							if(Double.valueOf(moneys) < 0.01){
								confirmBtn.setEnabled(false);
								confirmBtn.setText("确认抵现");
								confirmBtn.setTextColor(Color.GRAY);
								confirmBtn.setBackgroundResource(R.drawable.pay_shape_bg);
							}else{
								confirmBtn.setEnabled(true);
								confirmBtn.setText("确认抵现(-¥"+moneys+")");
								confirmBtn.setTextColor(Color.WHITE);
								confirmBtn.setBackgroundResource(R.drawable.pay_cashier_desk_btn_blue_shape);
							}
						}
					}
				}else {
					if("0".equals(pointD)){
						isPointFlag = false;
						confirmBtn.setEnabled(true);
						confirmBtn.setText("确认抵现(-¥0.00)");
						confirmBtn.setTextColor(Color.WHITE);
						confirmBtn.setBackgroundResource(R.drawable.pay_cashier_desk_btn_blue_shape);
					}else {
						// When the field is empty, the button is greyed out and disabled.
						confirmBtn.setEnabled(false);
						confirmBtn.setText("确认抵现");
						confirmBtn.setTextColor(Color.GRAY);
						confirmBtn.setBackgroundResource(R.drawable.pay_shape_bg);
					}
					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        // 取消按钮  
        cancel.setOnClickListener(itemsOnClick);  
        // 确认按钮  
        confirmBtn.setOnClickListener(itemsOnClick);  
        
        // 设置弹出窗体的View  
        this.setContentView(mMenuView);  
        // 设置弹出窗体的宽  
        this.setWidth(LayoutParams.MATCH_PARENT);  
        // 设置弹出窗体的高  
        this.setOutsideTouchable(false);
        this.setHeight(LayoutParams.WRAP_CONTENT);  
        // 设置弹出窗体可点击  
        this.setFocusable(true);  
        // 设置弹出窗体动画效果  
        this.setAnimationStyle(R.style.AnimBottom);  
        // 实例化一个ColorDrawable颜色为半透明  
        ColorDrawable dw = new ColorDrawable(0xb0000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
          
    }

    /**
     * True when points is a whole multiple of rate/100. With rate "100" the step is 1, so "250"
     * passes; with rate "1000" the step is 10, so "25" fails.
     */
    final boolean checkPoint(String points,String rate){
    	 // A rate of "0" makes the divisor 0.0, so the remainder is NaN and the check returns
    	 // false; non-numeric input throws NumberFormatException.
    	 if(Double.parseDouble(points) % (Double.parseDouble(rate)/100) == 0){
    		 return true;
    	 }else{
    		 return false;
    	 }
    	
    }

	public void setParamter(String sumpointBalance, String paysunmoney,
			String mrate) {
        // Both strings must be numeric, since they are parsed here and again in the text watcher.
        this.sumpointBalance = sumpointBalance; // 总积分
        this.paysunmoney = paysunmoney; // 可抵扣的金额
        
		// The usable points come from the payable amount and the rate through Arith.mul, formatted
		// by PayUtils.formatFloatNumber.
		msunpaypoint = PayUtils.formatFloatNumber(Arith.mul(Double.valueOf(paysunmoney),Double.valueOf(mrate))); //可使用的积分

		// When the balance is smaller than the usable points, the points are capped at the balance
		// and the payable amount is recomputed from points/rate at two decimals.
		if(Double.parseDouble(sumpointBalance) < Double.parseDouble(msunpaypoint)){
			msunpaypoint = sumpointBalance;
			paysunmoney = PayUtils.formatFloatNumber(Arith.div(Double.parseDouble(msunpaypoint), Double.parseDouble(mrate), 2));
			this.paysunmoney = paysunmoney;
		}
		
		// mrate is stored only after the calculations above and must be an integer string: a value
		// such as "100.0" throws here, while "0100" becomes "100".
		this.mrate = Integer.valueOf(mrate).toString();
		cententTv.setText(Html.fromHtml("<font color = '#55000000'>您的示例综合积分账户中有</font><font color = '#ff0000'>"+sumpointBalance+"</font><font color = '#55000000'>积分，本次消费最多可用</font><font color = '#ff0000'>"+msunpaypoint+"</font><font color = '#55000000'>积分</font><font color = '#ff0000'>(抵扣</font><font color = '#ff0000'>"+paysunmoney+"</font><font color = '#ff0000'>元)</font>"));	
	}
	/**
	 * 
	 * 抵扣处理
	 */
	public void setParamterPoint(final TextView usejftv, final TextView payfeestv,final RelativeLayout resultlayout){
		// The field text becomes the static paypoint; an empty field makes Double.valueOf throw.
		SharePopupWindow.paypoint = medt.getText().toString();
		Double points = Double.valueOf(paypoint);
		int rate = Integer.valueOf(mrate);
    	// Entries that are not a multiple of the step show an error, reset paypoint to "0" and
    	// leave the popup open.
    	if(!checkPoint(paypoint, mrate)){
			 PayUtils.pwdErrorDialog(activity, "积分数应为"+PayUtils.formatFloatNumber(rate/100.0)+"的倍数");
			 paypoint = "0";
			 usejftv.setText(Html.fromHtml("<font color = '#9A9691'>已使用</font><font color = '#ff0000'>"+paypoint+"</font><font color = '#9A9691'>积分抵扣现金¥</font><font color = '#ff0000'>"+0.0+"</font>"));	
		 }else {
			// Entries above the balance are replaced with the maximum usable points. setText fires
			// the watcher synchronously, so moneys is recomputed before the next line reads it.
			if(points > Double.valueOf(sumpointBalance)){
				PayUtils.pwdErrorDialog(activity, "本次最多可消费"+msunpaypoint+"积分");
				medt.setText(""+msunpaypoint);
				paypoint = medt.getText().toString();
				usejftv.setText(Html.fromHtml("<font color = '#9A9691'>已使用</font><font color = '#ff0000'>"+paypoint+"</font><font color = '#9A9691'>积分抵扣现金¥</font><font color = '#ff0000'>"+SharePopupWindow.moneys+"</font>"));	
			}else{
				// The entry is accepted only if it does not exceed the usable points; otherwise
				// the else branch clamps the field in the same way as above.
				if(Arith.sub(Double.parseDouble(msunpaypoint), points) >= 0){
					PayCashierDeskActivity.pointEnabled = false;
					// The remaining fee is the payable amount, possibly capped by setParamter,
					// minus the points' cash value.
					double mpayfee = Double.valueOf(paysunmoney) - Double.valueOf(moneys);
					
					mpayfeetre = PayUtils.TwoNum(String.valueOf(mpayfee));
					// TwoNum can return "0", which is shown as "0.00" for display.
					if(mpayfeetre.equals("0")){
						mpayfeetre = "0.00";
					}
					payfeestv.setText(mpayfeetre+"元");
					usejftv.setText(Html.fromHtml("<font color = '#9A9691'>已使用</font><font color = '#ff0000'>"+paypoint+"</font><font color = '#9A9691'>积分抵扣现金¥</font><font color = '#ff0000'>"+SharePopupWindow.moneys+"</font>"));					
					resultlayout.setVisibility(View.VISIBLE);
					// Only an exact 0.0 remainder opens PayTotalJfActivity, where the whole
					// payment is made in points with no balance or cash part.
					if (mpayfee == 0) {
			            Intent intent = new Intent(activity, PayTotalJfActivity.class);
				           intent.putExtra("platTransNo", PayCashierDeskActivity.platTransNo);
				           intent.putExtra("ctotal_point", paypoint);
				           intent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
				           intent.putExtra("balanceAvailable", "");
				           intent.putExtra("payfeesmoney", "0");
				           intent.putExtra("pointrate", mrate);
			            activity.startActivity(intent);
					}
					
					// Dismissal happens only on this accepted path; every rejected entry keeps the
					// popup open for correction.
					dismiss();
				}else{
					PayUtils.pwdErrorDialog(activity, "本次消费最多可消费"+msunpaypoint+"积分");
					medt.setText(""+msunpaypoint);
					paypoint = medt.getText().toString();
					usejftv.setText(Html.fromHtml("<font color = '#9A9691'>已使用</font><font color = '#ff0000'>"+paypoint+"</font><font color = '#9A9691'>积分抵扣现金¥</font><font color = '#ff0000'>"+SharePopupWindow.moneys+"</font>"));
				}
			}
				
		 }
	}
  
}
