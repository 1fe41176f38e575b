/*
 * Carries one parking-rate order entirely as strings: order and promotion ids, order and payment
 * times, a start/end window, lot name and address, unit and discount prices, several amounts, and
 * a status. Every value is stored and returned unchanged. There is no parsing, defaulting or
 * cross-field check, so an unset field stays null. Amounts must be parsed by the caller before any
 * arithmetic.
 */
package com.welbeno.wckc.po;

public class ParkingrateOrderInfo {
	private String orderno;
	private String promotion_id;
	private String paytime; // 支付时间
	private String quantity; // 规格
	private String paytype; // 支付类型
	private String parkinglot; // 名称
	private String address; // 地址
	private String unitPrice;
	private String ordertime; //下单时间
	/**
	 * startTime and endTime are independent strings; nothing here checks that the start comes
	 * before the end.
	 */
	private String startTime;
	private String endTime;
	private String parkingrate_type;
	/**
	 * Prices are text, so a value like "12.50" needs parsing, and a null price reaches callers as
	 * null.
	 */
	private String discountPrice;
	private String amountpayable;//价格
	private String status;
	/**
	 * tctotalAmount and totaltamount are separate fields, each with its own accessors; setting one
	 * leaves the other untouched.
	 */
	private String tctotalAmount;
	private String totaltamount;
	private String smallest_unit;//有效期时间

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSmallest_unit() {
		return smallest_unit;
	}
	public void setSmallest_unit(String smallest_unit) {
		this.smallest_unit = smallest_unit;
	}
	public String getTotaltamount() {
		return totaltamount;
	}
	public void setTotaltamount(String totaltamount) {
		this.totaltamount = totaltamount;
	}
	public String getTctotalAmount() {
		return tctotalAmount;
	}
	public void setTctotalAmount(String tctotalAmount) {
		this.tctotalAmount = tctotalAmount;
	}

	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getOrdertime() {
		return ordertime;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	public String getPaytime() {
		return paytime;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getPromotion_id() {
		return promotion_id;
	}

	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getParkinglot() {
		return parkinglot;
	}

	public void setParkinglot(String parkinglot) {
		this.parkinglot = parkinglot;
	}

	public String getParkingrate_type() {
		return parkingrate_type;
	}

	public void setParkingrate_type(String parkingrate_type) {
		this.parkingrate_type = parkingrate_type;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getAmountpayable() {
		return amountpayable;
	}

	public void setAmountpayable(String amountpayable) {
		this.amountpayable = amountpayable;
	}
}
