/*
 * Serializable holder for a newly entered card: cardholder name and number plus the results of the
 * card BIN lookup. Every field has a plain setter, but cardBin and bankCode have no getter here,
 * so nothing in this class reads them back.
 */
package com.mirolio.pay.cashier.model;

import java.io.Serializable;

/**
 * 新卡信息封装类：持卡人姓名、卡号和卡BIN查询结果
 * 
 */
public class CardInfo implements Serializable {
	/**
	 * Fixed, so a serialized CardInfo still deserializes after fields are added or removed, as
	 * long as this value stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String cardNo;
	private int cardBin;
	private int cardBinId;
	private int cardKind;// 1 借记卡, 2 信用卡
	private int bankCode;
	private int flag;// 账号类型
	private String bankName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardBin(int cardBin) {
		this.cardBin = cardBin;
	}

	public int getCardBinId() {
		return cardBinId;
	}

	public void setCardBinId(int cardBinId) {
		this.cardBinId = cardBinId;
	}

	public int getCardKind() {
		return cardKind;
	}

	public void setCardKind(int cardKind) {
		this.cardKind = cardKind;
	}

	public void setBankCode(int bankCode) {
		this.bankCode = bankCode;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
