/*
 * Holds one order line as plain strings with getters and setters. The getters from getAccountNo
 * down return existing fields under account-style names, so one instance can be read either as a
 * goods item or as account details.
 */
package com.mirolio.pay.cashier.model;

/**
 * 订单的子项封装类
 * 
 */
public class OrderItem {
	private String itemId;// 商品id
	private String itemName;
	private String quantity;
	private String amount;
	private String discount;// 优惠信息
	private String extra;
	private String unit;
	private String category;
	/**
	 * note starts as "", so getNote and getCardType give "" until set; every other field starts
	 * null.
	 */
	private String note = "";
	private String imageUrl;//商品图片地址
	private String brand;
	private String keyword;
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getAmount() {
		return amount;
	}

	public String getItemName() {
		return itemName;
	}

	public void setAmount(String amount) {
		this.amount = amount;

	}

	public String getQuantity() {
		return quantity;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * The account getters map onto existing fields: getAccountNo returns quantity, getBankName
	 * itemName, getMobile itemId, getCardType note, getSeqId discount, getAccType category,
	 * getValidDate brand and getIdNo unit. Setting a goods field therefore changes its account
	 * value too; for example, after setQuantity("12"), getAccountNo() returns "12".
	 */
	public String getAccountNo() {
		return quantity;
	}

	public String getBankName() {
		return itemName;
	}

	public String getMobile() {
		return itemId;
	}

	public String getCardType() {
		return note;
	}

	public String getSeqId() {
		return discount;
	}

	public String getAccType() {
		return category;
	}

	public String getValidDate() {
		return brand;
	}

	public String getIdNo() {
		return unit;
	}
}
