/*
 * Describes one charger by its identity, operator, site, location, rated values and validity. Each
 * getter and setter stores or returns its field as given, without checks or conversion. Because it
 * implements Serializable, a whole instance can be written with Java object serialization, for
 * example as an Intent extra.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

public class ChargerInfo implements Serializable {
	/**
	 * Fixed serialization version id. A stream written by a class with a different value fails to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5074389221488820414L;

	private String chargepointid;
	private String chargepointname;
	// 充电桩编号
	private String chargepointserialnumber;
	private String chargepointpassword;
	// 充电点运营商ID
	private String operatorsid;
	private String siteid;
	// 保持充电的用户账号ID
	private String charginguserid;
	/**
	 * Coordinates are held as strings, so callers must parse them before any numeric use. An unset
	 * value stays null.
	 */
	private String longitude;
	private String latitude;
	private String address;
	private String bdtime;
	private String factoryid;
	/**
	 * dvdef, dldef and gldef are the only float fields. They default to 0.0 when never set, which
	 * cannot be told apart from a real 0.
	 */
	private float dvdef;
	private float dldef;
	private int level;
	private String type;
	private String productdate;
	/**
	 * isvalid and level are ints that default to 0 when unset, and nothing here limits their
	 * range.
	 */
	private int isvalid;
	private float gldef;
	private String remark;

	public String getChargepointid() {
		return chargepointid;
	}

	public void setChargepointid(String chargepointid) {
		this.chargepointid = chargepointid;
	}

	public String getChargepointname() {
		return chargepointname;
	}

	public void setChargepointname(String chargepointname) {
		this.chargepointname = chargepointname;
	}

	public String getChargepointserialnumber() {
		return chargepointserialnumber;
	}

	public void setChargepointserialnumber(String chargepointserialnumber) {
		this.chargepointserialnumber = chargepointserialnumber;
	}

	public String getChargepointpassword() {
		return chargepointpassword;
	}

	public void setChargepointpassword(String chargepointpassword) {
		this.chargepointpassword = chargepointpassword;
	}

	public String getOperatorsid() {
		return operatorsid;
	}

	public void setOperatorsid(String operatorsid) {
		this.operatorsid = operatorsid;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getCharginguserid() {
		return charginguserid;
	}

	public void setCharginguserid(String charginguserid) {
		this.charginguserid = charginguserid;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBdtime() {
		return bdtime;
	}

	public void setBdtime(String bdtime) {
		this.bdtime = bdtime;
	}

	public String getFactoryid() {
		return factoryid;
	}

	public void setFactoryid(String factoryid) {
		this.factoryid = factoryid;
	}

	public float getDvdef() {
		return dvdef;
	}

	public void setDvdef(float dvdef) {
		this.dvdef = dvdef;
	}

	public float getDldef() {
		return dldef;
	}

	public void setDldef(float dldef) {
		this.dldef = dldef;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProductdate() {
		return productdate;
	}

	public void setProductdate(String productdate) {
		this.productdate = productdate;
	}

	public int getIsvalid() {
		return isvalid;
	}

	public void setIsvalid(int isvalid) {
		this.isvalid = isvalid;
	}

	public float getGldef() {
		return gldef;
	}

	public void setGldef(float gldef) {
		this.gldef = gldef;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
