/*
 * Holds one charging order as a Serializable bean of plain String fields. Each field is read and
 * written through a matching getter and setter, with no validation, parsing or derived values.
 * Amounts, times and statuses all stay text, so any arithmetic or comparison happens in the caller
 * after parsing. A field that was never set reads back as null. No accessor depends on another or
 * on call order.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * 充电订单的po对象
 * 
 */
public class ChargingOrder implements Serializable{
	/**
	 * Kept at 1 because Java serialization compares this number with the one in the stream. While
	 * it stays unchanged, adding a field still lets older streams deserialize, with the new field
	 * left null. Changing it makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a String, including money and time values such as amountpayable or paytime. A
	 * value like "12.50" is stored exactly as received, and the class never rounds, trims or
	 * checks it.
	 */
	private String grouptitle;
	private String account;
	private String orderno;
	private String orderstatus;
	private String recordtime;
	private String paytime;
	private String totaltamount; //总计
	private String amountpayable;
	private String paytype;
	private String sitename;
	private String chargepointname;
	private String chargingtype;
	private String chargingvalue;
	private String sdatadate;
	private String edatadate;
	private String timeconsume;
	private String energconsume;
	private String servicefees;	//服务费
	private String chargingprice;	//电价
	private String coupon_price;	//优惠券金额
	private String islock;		//是否预约中
	private String couponid;
	private String orderinfo;
	private String handlestatus;

	/**
	 * These two standard rates are kept apart from chargingprice and servicefees above. Nothing in
	 * this class ties a rate to its amount, so setting one never updates the other.
	 */
	private String electricityprice;//电费标准
	private String servicefee;//服务费标准
	/**
	 * price1 to price4 are independent strings with plain accessors. They are null until their
	 * setters assign them.
	 */
	private String price1;
	private String price2;
	private String price3;
	private String price4;
	/**
	 * The accessors from here down to setOrderinfo are final, so a subclass cannot override them,
	 * and a read always returns the stored field as is.
	 */
	public final String getGrouptitle() {
		return grouptitle;
	}
	public final void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}
	public final String getAccount() {
		return account;
	}
	public final void setAccount(String account) {
		this.account = account;
	}
	public final String getOrderno() {
		return orderno;
	}
	public final void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public final String getOrderstatus() {
		return orderstatus;
	}
	public final void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public final String getRecordtime() {
		return recordtime;
	}
	public final void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}
	public final String getPaytime() {
		return paytime;
	}
	public final void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public final String getTotaltamount() {
		return totaltamount;
	}
	public final void setTotaltamount(String totaltamount) {
		this.totaltamount = totaltamount;
	}
	public final String getAmountpayable() {
		return amountpayable;
	}
	public final void setAmountpayable(String amountpayable) {
		this.amountpayable = amountpayable;
	}
	public final String getPaytype() {
		return paytype;
	}
	public final void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public final String getSitename() {
		return sitename;
	}
	public final void setSitename(String sitename) {
		this.sitename = sitename;
	}
	public final String getChargepointname() {
		return chargepointname;
	}
	public final void setChargepointname(String chargepointname) {
		this.chargepointname = chargepointname;
	}
	public final String getChargingtype() {
		return chargingtype;
	}
	public final void setChargingtype(String chargingtype) {
		this.chargingtype = chargingtype;
	}
	public final String getChargingvalue() {
		return chargingvalue;
	}
	public final void setChargingvalue(String chargingvalue) {
		this.chargingvalue = chargingvalue;
	}
	public final String getSdatadate() {
		return sdatadate;
	}
	public final void setSdatadate(String sdatadate) {
		this.sdatadate = sdatadate;
	}
	public final String getEdatadate() {
		return edatadate;
	}
	public final void setEdatadate(String edatadate) {
		this.edatadate = edatadate;
	}
	public final String getTimeconsume() {
		return timeconsume;
	}
	public final void setTimeconsume(String timeconsume) {
		this.timeconsume = timeconsume;
	}
	public final String getEnergconsume() {
		return energconsume;
	}
	public final void setEnergconsume(String energconsume) {
		this.energconsume = energconsume;
	}
	public final String getServicefees() {
		return servicefees;
	}
	public final void setServicefees(String servicefees) {
		this.servicefees = servicefees;
	}
	public final String getChargingprice() {
		return chargingprice;
	}
	public final void setChargingprice(String chargingprice) {
		this.chargingprice = chargingprice;
	}
	public final String getCoupon_price() {
		return coupon_price;
	}
	public final void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}
	public final String getIslock() {
		return islock;
	}
	public final void setIslock(String islock) {
		this.islock = islock;
	}
	public final String getCouponid() {
		return couponid;
	}
	public final void setCouponid(String couponid) {
		this.couponid = couponid;
	}
	public final String getOrderinfo() {
		return orderinfo;
	}
	public final void setOrderinfo(String orderinfo) {
		this.orderinfo = orderinfo;
	}

	/**
	 * From here on the accessors are not final, so unlike the block above, a subclass may override
	 * them.
	 */
	public String getHandlestatus() {
		return handlestatus;
	}

	public void setHandlestatus(String handlestatus) {
		this.handlestatus = handlestatus;
	}

	public String getElectricityprice() {
		return electricityprice;
	}

	public void setElectricityprice(String electricityprice) {
		this.electricityprice = electricityprice;
	}

	public String getServicefee() {
		return servicefee;
	}

	public void setServicefee(String servicefee) {
		this.servicefee = servicefee;
	}

	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getPrice3() {
		return price3;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public String getPrice4() {
		return price4;
	}

	public void setPrice4(String price4) {
		this.price4 = price4;
	}
}
