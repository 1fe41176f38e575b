/*
 * Holds one charging point's row: its pile and order ids, gun and charge status, licence plate,
 * timestamps and a selection flag. Every value except that flag is a String.
 */
package com.welbeno.wckc.po;

public class ChargerSite {

	private String chargepointid;
	// 停车场
	private String parkinglot;
	private String chargepointserialnumber;
	// 枪状态
	private String chargepointstatus;
	// 充电状态
	private String chargestatus;
	// 车牌号码
	private String licenseplate;
	// 充电开始时间
	private String chargestarttime;
	/**
	 * account and chargaccount are separate fields, and setting one leaves the other unchanged.
	 */
	private String account;
	private String id;
	// 充电启动时间
	private String orderstarttime;
	// 充电账号
	private String chargaccount;
	// 订单状态
	private String status;
	// 到达标志
	private String approachtime;
	// 是否选中充电点
	private boolean ischeck = false;

	/**
	 * Bean-style getter for the boolean field ischeck. It is false on every new instance because
	 * of the field initializer, the only explicit initializer in the class.
	 */
	public boolean isIscheck() {
		return ischeck;
	}

	/**
	 * The selection flag is the only primitive, so it is never null, while each String field stays
	 * null until it is set.
	 */
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public String getChargepointid() {
		return chargepointid;
	}

	public void setChargepointid(String chargepointid) {
		this.chargepointid = chargepointid;
	}

	public String getParkinglot() {
		return parkinglot;
	}

	public void setParkinglot(String parkinglot) {
		this.parkinglot = parkinglot;
	}

	public String getChargepointserialnumber() {
		return chargepointserialnumber;
	}

	public void setChargepointserialnumber(String chargepointserialnumber) {
		this.chargepointserialnumber = chargepointserialnumber;
	}

	public String getChargepointstatus() {
		return chargepointstatus;
	}

	public void setChargepointstatus(String chargepointstatus) {
		this.chargepointstatus = chargepointstatus;
	}

	public String getChargestatus() {
		return chargestatus;
	}

	public void setChargestatus(String chargestatus) {
		this.chargestatus = chargestatus;
	}

	public String getLicenseplate() {
		return licenseplate;
	}

	public void setLicenseplate(String licenseplate) {
		this.licenseplate = licenseplate;
	}

	public String getChargestarttime() {
		return chargestarttime;
	}

	public void setChargestarttime(String chargestarttime) {
		this.chargestarttime = chargestarttime;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderstarttime() {
		return orderstarttime;
	}

	public void setOrderstarttime(String orderstarttime) {
		this.orderstarttime = orderstarttime;
	}

	public String getChargaccount() {
		return chargaccount;
	}

	public void setChargaccount(String chargaccount) {
		this.chargaccount = chargaccount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getApproachtime() {
		return approachtime;
	}

	public void setApproachtime(String approachtime) {
		this.approachtime = approachtime;
	}

}
