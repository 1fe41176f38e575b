/*
 * Holds one monthly statement row entirely as strings: mileage readings and totals, a service
 * price and total, parking and other deductions, and a settlement total. Nothing is computed here.
 * Each setter stores its value as given, and most getters return it unchanged. The two getters for
 * the extra deduction and its note are the exceptions: they substitute defaults for null or empty
 * values. A fixed serialVersionUID keeps serialized instances compatible while the field layout
 * stays compatible.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

public class MonthlyStatement implements Serializable {
	private String rsid;
	private String rptdate;
	private String dname;
	private String carnum;
	private String mileage_start;
	private String mileage_end;
	private String mileage_Total;
	private String mileage_derate;
	private String mileage_settlement;
	private String service_Price;
	private String service_Total;
	private String Parking_derate;
	private String extra_derate;//其他减免
	private String extra_derate_desc;//减免备注或说明
	private String settlement_Total;
	/**
	 * Changing this id makes instances serialized under the old id fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7390838450725573961L;

	public String getRsid() {
		return rsid;
	}

	public void setRsid(String rsid) {
		this.rsid = rsid;
	}

	public String getRptdate() {
		return rptdate;
	}

	public void setRptdate(String rptdate) {
		this.rptdate = rptdate;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public String getMileage_start() {
		return mileage_start;
	}

	public void setMileage_start(String mileage_start) {
		this.mileage_start = mileage_start;
	}

	public String getMileage_end() {
		return mileage_end;
	}

	public void setMileage_end(String mileage_end) {
		this.mileage_end = mileage_end;
	}

	public String getMileage_Total() {
		return mileage_Total;
	}

	public void setMileage_Total(String mileage_Total) {
		this.mileage_Total = mileage_Total;
	}

	public String getMileage_derate() {
		return mileage_derate;
	}

	public void setMileage_derate(String mileage_derate) {
		this.mileage_derate = mileage_derate;
	}

	public String getMileage_settlement() {
		return mileage_settlement;
	}

	public void setMileage_settlement(String mileage_settlement) {
		this.mileage_settlement = mileage_settlement;
	}

	public String getService_Price() {
		return service_Price;
	}

	public void setService_Price(String service_Price) {
		this.service_Price = service_Price;
	}

	public String getService_Total() {
		return service_Total;
	}

	public void setService_Total(String service_Total) {
		this.service_Total = service_Total;
	}

	public String getParking_derate() {
		return Parking_derate;
	}

	/**
	 * The field is capitalised Parking_derate and the parameter is not, so the plain assignment
	 * still targets the field without this.
	 */
	public void setParking_derate(String parking_derate) {
		Parking_derate = parking_derate;
	}

	public String getSettlement_Total() {
		return settlement_Total;
	}

	public void setSettlement_Total(String settlement_Total) {
		this.settlement_Total = settlement_Total;
	}

	/**
	 * A null or empty deduction becomes "0", so display code always gets a numeric-looking string.
	 * A whitespace-only value such as " " is not empty and passes through unchanged.
	 */
	public String getOther_relief() {
		return extra_derate != null && !"".equals(extra_derate) ? extra_derate : "0";
	}

	/**
	 * The setter stores the raw value, even null or empty. Only getOther_relief applies the "0"
	 * default.
	 */
	public void setOther_relief(String extra_derate) {
		this.extra_derate = extra_derate;
	}

	/**
	 * A null or empty note becomes "无". Any other text, including whitespace, is returned as
	 * stored.
	 */
	public String getRemark() {
		return extra_derate_desc != null && !"".equals(extra_derate_desc) ? extra_derate_desc : "无";
	}

	public void setRemark(String extra_derate_desc) {
		this.extra_derate_desc = extra_derate_desc;
	}
}
