/*
 * Prints tagged debug lines to standard output, and registers or unregisters Activities with
 * LogManager through the application context.
 */
package com.mirolio.pay.common;

import android.app.Activity;

import com.forlong401.log.transaction.log.manager.LogManager;

/***************
 * 
 *  功能:（1）管理日志打印的类，通过变量isDebug决定是否进行日志打印
 * 	    (2) 向LogManager注册和注销Activity
 *************/
public class LogUtil {
	
	/**
	 * Private and never reassigned in this class, so SystemPrint always prints.
	 */
	private static boolean isDebug = true;
	
	
	/*****
	 * 日志打印类
	 * @param tag  用于区分不同类中的日志
	 * @param msg
	 */
	public static  void SystemPrint( String tag, String msg){
		if(isDebug){
			System.out.println(tag + " ========== " + msg);
		}
	}
	
	/****
	 * 用于注册
	 * @param act
	 */
	public static void registerLogUtil(Activity act){
		LogManager.getManager(act.getApplicationContext()).registerActivity(act);
	}
	
	/***
	 * 销毁Activity时注销
	 * @param act
	 */
	public static void unRegisterLogUtil(Activity act){
		// Pair with registerLogUtil on the same Activity; act must be non-null, since its
		// application context is read first.
		LogManager.getManager(act.getApplicationContext()).unregisterActivity(act);
	}
	
	

}
