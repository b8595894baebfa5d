/*
 * Mutable holder for one order: member, pay mode, total fee, item list, transaction number, pay
 * type, points amount, card number and remark. The first five fields are package-private, so
 * classes in this package can also read them directly.
 */
package com.mirolio.pay.cashier.model;

import java.util.LinkedList;

/**
 * 订单详情封装类
 * 
 */
public class OrderInfo {
	String memberNo;
	int payMode;
	/**
	 * totalFee and pointAmount start as "0", while payType, cardNo and remark start as "". items
	 * and transNo stay null until set.
	 */
	String totalFee = "0";
	LinkedList<OrderItem> items;
	String transNo;
	private String payType = "";//支付方式
	private String pointAmount = "0";//参与积分支付的金额
	private String cardNo ="";
	private String remark = "";//订单备注
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPointAmount() {
		return pointAmount;
	}
	public void setPointAmount(String pointAmount) {
		this.pointAmount = pointAmount;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public LinkedList<OrderItem> getItems() {
		return items;
	}

	public void setItems(LinkedList<OrderItem> items) {
		this.items = items;
	}
}
