/*
 * Carries one user's payment parameters as a Serializable bean. These run from order number,
 * amount and phone number to the request URL, app credentials, encryption values and allowed
 * payment types. The long constructor fills every field except version and tokenStr, which are
 * assigned only through their setters. The empty constructor leaves all fields null. No
 * serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * renaming fields therefore makes earlier serialized instances fail to deserialize.
 */
package com.mirolio.pay.common;

import java.io.Serializable;

/******
 * 描述：用户信息的封装
 */
public class UserParam implements Serializable {

	/** POS订单编号 */
	private String platTransNo;
	/** 积分兑换比例 */
	private String pointRate;
	/** 默认银行卡 */
	private String bankName;
	/** 用户的手机号*/
	private String phoneNo;
	/** 手机设备号 */
	private String uuid;
	/** 初始向量 */
	private String iv;
	/** 加密密钥 */
	private String SecretKey;
	/** 充值模式 */
	private String modeType;
	/** 支持的支付方式 */
	private String[] payTypeArray;
	/** 请求路径 */
	private String httpUrl;
	/** 外部系统的支付渠道 */
	private String tranchannel;
	/** appId */
	private String appId;
	/** apiKey */
	private String apiKey;
	/** 用户memberNo*/
	private String memberNo;
	/** 订单金额*/
	private String totalFee;
	/** 用户号*/
	private String custNo;
	/** 收银台程序版本号*/
	private String version;
	/** 外部系统下单需要传递*/
	private String tokenStr;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getTokenStr() {
		return tokenStr;
	}
	public void setTokenStr(String tokenStr) {
		this.tokenStr = tokenStr;
	}
	public UserParam() {
		super();
	}
	/***********************
	 * @param platTransNo：POS订单号
	 * @param pointRate：兑换比例
	 * @param bankName：默认银行卡
	 * @param phoneNo：注册手机号
	 * @param uuid：设备标识
	 * @param iv：初始向量
	 * @param secretKey：加密密钥
	 * @param modeType：充值模式
	 * @param payTypeArray：支持的支付方式
	 * @param httpUrl：请求路径
	 * @param tranchannel：外部系统的支付渠道
	 * @param appId：appId
	 * @param apiKey：apiKey
	 * @param memberNo ：用户的memberNo
	 * @param totalFee:订单金额
	 * @param custNo:用户的custNo
	 * @param banlance:未使用
	 */
	public UserParam(String platTransNo, String pointRate, String bankName,
			String phoneNo, String uuid, String iv, String secretKey,
			String modeType, String[] payTypeArray, String httpUrl,
			String tranchannel,String appId,String apiKey,String memberNo,String totalFee,String custNo,String banlance) {
		super();
		this.platTransNo = platTransNo;
		this.pointRate = pointRate;
		this.bankName = bankName;
		this.phoneNo = phoneNo;
		this.uuid = uuid;
		this.iv = iv;
		// Needs no this. prefix: the parameter is the lowercase secretKey, so SecretKey resolves
		// to the field.
		SecretKey = secretKey;
		this.modeType = modeType;
		// Stores the caller's array itself, not a copy, so later edits to that array show up
		// through getPayTypeArray.
		this.payTypeArray = payTypeArray;
		this.httpUrl = httpUrl;
		this.tranchannel = tranchannel;
		this.appId=appId;
		this.apiKey=apiKey;
		this.memberNo=memberNo;
		this.totalFee=totalFee;
		this.custNo=custNo;
	}
	
	/**
	 * The amount is kept as text exactly as given; nothing here parses or checks it.
	 */
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public String getPlatTransNo() {
		return platTransNo;
	}

	public void setPlatTransNo(String platTransNo) {
		this.platTransNo = platTransNo;
	}

	public String getPointRate() {
		return pointRate;
	}

	public void setPointRate(String pointRate) {
		this.pointRate = pointRate;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getIv() {
		return iv;
	}

	public void setIv(String iv) {
		this.iv = iv;
	}

	public String getSecretKey() {
		return SecretKey;
	}

	public void setSecretKey(String secretKey) {
		SecretKey = secretKey;
	}

	public String getModeType() {
		return modeType;
	}

	public void setModeType(String modeType) {
		this.modeType = modeType;
	}

	/**
	 * Returns the stored array itself, so a caller that edits it changes this object's payment
	 * types.
	 */
	public String[] getPayTypeArray() {
		return payTypeArray;
	}

	public void setPayTypeArray(String[] payTypeArray) {
		this.payTypeArray = payTypeArray;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getTranchannel() {
		return tranchannel;
	}

	public void setTranchannel(String tranchannel) {
		this.tranchannel = tranchannel;
	}
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public String getMemberNo() {
		return memberNo;
	}
	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}
	  
	public String getCustNo() {
		return custNo;
	}
	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}

	

}
