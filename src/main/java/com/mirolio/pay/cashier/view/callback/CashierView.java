/*
 * Wraps the Activity that a payment flow drives. It offers logging, progress-dialog and toast
 * helpers, plus request and result hooks for balance queries, card binding and card checks, SMS
 * codes, card and balance payment, encryption keys and offline payment. Every hook has an empty
 * body here, so calling one on a plain CashierView does nothing. The only shared state is
 * realViewEntity. setRealViewEntity must run before showProgress or dismissProgress, or they do
 * nothing. Both also act only when the held Activity is a BaseActivity.
 */
package com.mirolio.pay.cashier.view.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mirolio.pay.cashier.model.CardInfo;
import com.mirolio.pay.cashier.model.OrderInfo;
import com.mirolio.pay.cashier.view.BaseActivity;

/*********
 * 
 *  功能： 收银台vp层抽象
 *  
 ***********/
public class CashierView {
	
	/**
	 * Stays null until setRealViewEntity is called; the progress methods check for that instead of
	 * failing.
	 */
	Activity realViewEntity ;
	/**
	 * Built from CashierView.class rather than getClass(), so a subclass still logs under the tag
	 * "CashierView".
	 */
	String TAG = CashierView.class.getSimpleName();

	public Activity getRealViewEntity() {
		return realViewEntity;
	}

	public void setRealViewEntity(Activity realViewEntity) {
		this.realViewEntity = realViewEntity;
	}

	/**
	 * Picks the Log level from logttype: "i", "d" and "e" map to info, debug and error, and
	 * anything else to verbose. A null logttype throws NullPointerException, because switching on
	 * a null String does.
	 */
	public  void printLog(String msg, String logttype ){
		switch (logttype) {
		case "i":
			Log.i(TAG, "pay_plugin_info ***** "+msg);
			break;
		case "d":
			Log.d(TAG, "pay_plugin_debug ***** "+msg);
			break;
		case "e":
			Log.e(TAG, "pay_plugin_error ***** "+msg);
			break;
		default:
			Log.v(TAG, "pay_plugin_verbose ***** "+msg);
			break;
		}
		
	}
	
	/**
	 * 显示进度条
	 */
	public void showProgress(){
		if(realViewEntity!=null) {
			// Any other Activity gets no dialog and no error, so a call made there silently has no
			// effect.
			if(realViewEntity instanceof BaseActivity) {
				((BaseActivity)realViewEntity).showProgressDialog();
			}
		}
	}
	/**
	 * 隐藏进度条
	 */
	public void dismissProgress(){
		if(realViewEntity!=null)  {
			// Mirrors showProgress: nothing is dismissed unless the held Activity is a
			// BaseActivity.
			if(realViewEntity instanceof BaseActivity) {
				((BaseActivity)realViewEntity).dismissProgressDialog();
			}
		}
	}
	
	
	/**
	 * 弹出toast
	 * @param context
	 * @param msg
	 */
	public void toast(Context context,String msg){
		// Shows on the given context, not on realViewEntity, so it works even before
		// setRealViewEntity. Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	


	/***
	 * 去网络查询余额
	 */
	public void qurBalance(){
	}
	
	
	/***
	 * 查询余额成功，返回余额和积分
	 */
	public void qurBalanceSucc(String balanceAvailable,String pointAvailable){
	}
	//********************************************绑卡支付**************************************
	
	
	/****
	 * 获取用户的所有绑定卡信息
	 */
	public void getMemberBindInfo(){
	}
	
	/***
	 * 获取用户的所有绑定卡回调 
	 */
	public void getMemberBindInfoSucc(OrderInfo orderInfo ){
	}
	
	
	/***
	 * 获取银联流水
	 */
	public void getUnionSerialNum(){
	}
	

	/**
	 * Like the other hooks, empty here; it does something only when a subclass overrides it.
	 */
	public void getUnionSerialNumSucc(String unionSerialNum){
	}
	
	
	
	/**
	 * 新绑卡 判卡
	 */
	public void judgeAccno(String judgetype,String seqid,String accountNo,String acctType){
	}
	

	/**
	 * 判卡 成功
	 */
	public void judgeAccnoSucc(String tradeType){
	}
	
	
	/***
	 * 判卡 失败 返回
	 */
	public void judgeAccnoFail(String msg){
	}
	
	
	/***
	 * 绑卡
	 */
	public void bindNewCard(){
	}
	
	
	/*****
	 * 获取cardbin信息 失败
	 */
	public void onGetCardInfoFail(String msg) {
	}
	
	
	/*****
	 * 获取cardbin信息 回调
	 */
	public void onGetCardInfoSucc(CardInfo cardInfo){
	}
	
	
	/***
	 * 获取cardbin信息
	 * @param bundle 请求参数
	 */
	public void getCardBinInfo(Bundle bundle) {
	}
	
	
	
	/***
	 * 发送短信
	 */
	public void cardPaySendCode(){
	}
	
	
	/***
	发送短信 回调
	 */
	public void cardPaySendCodeSucc(String tranid) {
	}
	
	
	/***
	 * 发送短信失败回调
	 */
	public void cardPaySendCodeFail(String msg) {
		
	}
	
	
	/**
	 * 验证码回调，显示web
	 * @param paymsg
	 * @param retcode
	 */
	public void payVeryCodeResponse(String paymsg,String retcode,String tradeState,Bundle bundle) {
	}
	
	
	

	/****
	 * 绑卡下单成功
	 */
	public void accBindGenFormSucc(String gateway) {
	}
	
	
	/****
	 绑卡下单失败
	 */
	public void accBindGenFormFail(String msg){
	}
	
	/*****
	  银行卡支付下单失败
	 */
	public void cardPayGenFormFail(String msg) {
	}
	/****
	 * 银行卡支付下单成功
	 */
	public void cardPayGenFormSucc(String gateway) {
	}

	/****
	 * 获取加密控件key
	 */
	public void getEncryptKey() {
	}
	
	/****
	 * 获取加密控件key 成功回调
	 */
	public void getEncryptKeySucc(String key,String iv) {
	}
	
	/****
	 * 获取加密控件key 失败调用
	 */
	public void getEncryptKeyFail() {
	}
	

	/***
	 * 余额支付 验证
	 */
	public void balancePayVery() {
	}
	
	
	
	/****
	 * 余额支付 验证 成功回调
	 */
	public void balancePayVerySuss(String retcode, String retshow,Bundle bundle) {
	}


	/****
	 *获取线下支付账户
	 */
	public void getOfflinePayAccountSuss(String accountNo, String accountName, String bankName, String contacts) {
		
	}

	/***
	 * 线下支付提交成功回调
	 */
	public void offlinePaySuss(String tradeState, String retshow) {
		
	}
	


}
