/*
 * Holds process-wide values for the payment code: integer codes, bundle and result keys, and
 * settings such as the request URL, member and customer numbers, the result callback and the mode.
 * Every field is public static and non-final, so any class can replace a value and every later
 * reader sees the change.
 */
package com.mirolio.pay.common;

import com.mirolio.pay.util.PayResultCallback;

/*******
 * 
 * 功能：定义静态常量
 *
 */
public class Common {

	public static int GETNUMBERNO = 0x26;
	public static int PAYNUMBERNO = 0x27;
	public static int SENDCODENO = 0x28;
	public static int UPPORDERNO = 0x29;
	public static int BALANCEBYTRANS = 0x34;
	public static int BANKLIST = 0x4f;
	public static int PWDKEY = 116;
	public static int GET_SEND_CODE = 228;
	public static String GET_BUNDLE = "bundle";
	public static String successDefault = "0";
	public static int POINTSPAYID = 0x110;

	/**
	 * Starts null until assigned, as do memberNo, authcode, phoneNo, mCallback and mode; custNo
	 * and version start as empty strings instead.
	 */
	public static String PAYREQUESTURL;
	public static String memberNo;
	public static String authcode;
	public static String custNo = "";
	public static String iv = "Qm4v8ZtK2wXe7RbN";
	public static String phoneNo;
	public static String SecretKey = "h3MoV0pLb5NhS7lg";
	public static PayResultCallback mCallback;
	public static String mode;

	public static String version = "";

	public static String PASSGUARDEDIT_LICENSE_PRODUCT = "YOUR_PASSGUARD_LICENSE";
	public static String PASSGUARDEDIT_LICENSE_TEST = "YOUR_PASSGUARD_LICENSE";

}
