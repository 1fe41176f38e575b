/*
 * Holds one charging record as a Serializable bean whose fields start at fixed defaults: empty
 * strings, 0 for numbers, and "0" for transactionid. Numeric readings are floats and ints, unlike
 * the String-only order classes. Every getter and setter simply stores or returns its field, with
 * no checks or derived values. toString prints all 28 fields in declaration order, quoting the
 * strings and leaving the numbers bare.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * 充电记录的po文件，也就是充电记录的数据表对应的po
 * 
 */
public class ChargingRecord implements Serializable{
	private static final long serialVersionUID = 1L;				//充电记录的版本号

	/**
	 * Starts at 0, so a record that was never given a row id reads as 0 rather than as a missing
	 * value.
	 */
	private long chargingrecordrowid = 0; 		//充电记录的rowid
	private String chargernumber = ""; 			//充电桩号
	private String account = "";				//充电账号
	/**
	 * Unlike the other strings, this starts as "0" rather than empty, so an unset record still has
	 * a non-empty transaction id.
	 */
	private String transactionid = "0";			//交易流水号
	private String datadate = "";				//具体充电的哪一天
	/**
	 * Readings are floats, which hold about seven significant digits. A larger value loses its
	 * last digits; for example, 1234567.89 is stored as 1234567.875.
	 */
	private float meterstart1 = 0;				//电表起值（火线）（单位kw·h）
	private float meterstart2 = 0;				//电表起值（零线）（单位kw·h）
	private float meterstart3 = 0;				//电表起值（枪线温度）（单位摄氏度）
	private float meterstart4 = 0;				//电表起值（接口1温度）（单位摄氏度）
	private float meterstop1 = 0;				//电表止值（火线）（单位kw·h）
	private float meterstop2 = 0;				//电表止值（零线）（单位kw·h）
	private float meterstop3 = 0;				//电表止值（枪线温度）（单位摄氏度）
	private float meterstop4 = 0;				//电表止值（接口1温度）（单位摄氏度）
	/**
	 * Nothing in this class computes consumption from the meter values. For example, meterstart1
	 * at 100.5 and meterstop1 at 112.0 leave energyconsume1 at 0 until setEnergyconsume1(11.5) is
	 * called.
	 */
	private float energyconsume1 = 0;			//电量消耗（火线）（单位kw·h）
	private float energyconsume2 = 0;			//电量消耗（零线）（单位kw·h）
	private float energyconsume3 = 0;			//电量消耗（枪线温度）（单位摄氏度）
	private float energyconsume4 = 0;			//电量消耗（接口1温度）（单位摄氏度）
	private String timestart = "";				//充电起时
	private String timestop = "";				//充电止时
	/**
	 * An int of minutes, while ChargingOrder and ChargingOrderInfo keep timeconsume as a String,
	 * so moving a value between them needs a conversion.
	 */
	private int timeconsume = 0;				//充电时长（单位min）
	private String chargingtype = "";			//充电类型（电量、时间、满充、费用）
	/**
	 * A single float whose meaning follows chargingtype, so the same number, such as 30, reads
	 * differently for each type. The class does not check that the two agree.
	 */
	private float chargingvalue = 0;			//充电类型值
	private int chargingstatus = 0;				//充电状态（启动等待、启动成功、启动失败、充电中、充电完成）
	private float vlotage = 0;					//电压（单位V）
	private float current = 0;					//电流（单位A）
	/**
	 * Starts at 0, the offline case in its comment, so a record whose type was never set reads as
	 * offline.
	 */
	private int recordtype = 0;					//记录类型（0离线记录，1在线记录）
	private float price = 0;					//电价
	private float servicefees = 0;				//服务费

	@Override
	public String toString() {
		// Strings appear in single quotes and numbers bare, and a null string passed to a setter
		// prints as 'null'. A new field must be added here by hand before it shows up in the
		// output.
		return "ChargingRecord{" +
				"chargingrecordrowid=" + chargingrecordrowid +
				", chargernumber='" + chargernumber + '\'' +
				", account='" + account + '\'' +
				", transactionid='" + transactionid + '\'' +
				", datadate='" + datadate + '\'' +
				", meterstart1=" + meterstart1 +
				", meterstart2=" + meterstart2 +
				", meterstart3=" + meterstart3 +
				", meterstart4=" + meterstart4 +
				", meterstop1=" + meterstop1 +
				", meterstop2=" + meterstop2 +
				", meterstop3=" + meterstop3 +
				", meterstop4=" + meterstop4 +
				", energyconsume1=" + energyconsume1 +
				", energyconsume2=" + energyconsume2 +
				", energyconsume3=" + energyconsume3 +
				", energyconsume4=" + energyconsume4 +
				", timestart='" + timestart + '\'' +
				", timestop='" + timestop + '\'' +
				", timeconsume=" + timeconsume +
				", chargingtype='" + chargingtype + '\'' +
				", chargingvalue=" + chargingvalue +
				", chargingstatus=" + chargingstatus +
				", vlotage=" + vlotage +
				", current=" + current +
				", recordtype=" + recordtype +
				", price=" + price +
				", servicefees=" + servicefees +
				'}';
	}

	public long getChargingrecordrowid() {
		return chargingrecordrowid;
	}

	/**
	 * Setters accept any value, including negatives and zero, so range checks rest with the
	 * caller.
	 */
	public void setChargingrecordrowid(long chargingrecordrowid) {
		this.chargingrecordrowid = chargingrecordrowid;
	}

	public String getChargernumber() {
		return chargernumber;
	}

	public void setChargernumber(String chargernumber) {
		this.chargernumber = chargernumber;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTransactionid() {
		return transactionid;
	}

	public void setTransactionid(String transactionid) {
		this.transactionid = transactionid;
	}

	public String getChargingtype() {
		return chargingtype;
	}

	public void setChargingtype(String chargingtype) {
		this.chargingtype = chargingtype;
	}

	public float getChargingvalue() {
		return chargingvalue;
	}

	public void setChargingvalue(float chargingvalue) {
		this.chargingvalue = chargingvalue;
	}

	public int getChargingstatus() {
		return chargingstatus;
	}

	public void setChargingstatus(int chargingstatus) {
		this.chargingstatus = chargingstatus;
	}

	public String getDatadate() {
		return datadate;
	}

	public void setDatadate(String datadate) {
		this.datadate = datadate;
	}

	public float getMeterstart1() {
		return meterstart1;
	}

	public void setMeterstart1(float meterstart1) {
		this.meterstart1 = meterstart1;
	}

	public float getMeterstart2() {
		return meterstart2;
	}

	public void setMeterstart2(float meterstart2) {
		this.meterstart2 = meterstart2;
	}

	public float getMeterstart3() {
		return meterstart3;
	}

	public void setMeterstart3(float meterstart3) {
		this.meterstart3 = meterstart3;
	}

	public float getMeterstart4() {
		return meterstart4;
	}

	public void setMeterstart4(float meterstart4) {
		this.meterstart4 = meterstart4;
	}

	public float getMeterstop1() {
		return meterstop1;
	}

	public void setMeterstop1(float meterstop1) {
		this.meterstop1 = meterstop1;
	}

	public float getMeterstop2() {
		return meterstop2;
	}

	public void setMeterstop2(float meterstop2) {
		this.meterstop2 = meterstop2;
	}

	public float getMeterstop3() {
		return meterstop3;
	}

	public void setMeterstop3(float meterstop3) {
		this.meterstop3 = meterstop3;
	}

	public float getMeterstop4() {
		return meterstop4;
	}

	public void setMeterstop4(float meterstop4) {
		this.meterstop4 = meterstop4;
	}

	public float getEnergyconsume1() {
		return energyconsume1;
	}

	public void setEnergyconsume1(float energyconsume1) {
		this.energyconsume1 = energyconsume1;
	}

	public float getEnergyconsume2() {
		return energyconsume2;
	}

	public void setEnergyconsume2(float energyconsume2) {
		this.energyconsume2 = energyconsume2;
	}

	public float getEnergyconsume3() {
		return energyconsume3;
	}

	public void setEnergyconsume3(float energyconsume3) {
		this.energyconsume3 = energyconsume3;
	}

	public float getEnergyconsume4() {
		return energyconsume4;
	}

	public void setEnergyconsume4(float energyconsume4) {
		this.energyconsume4 = energyconsume4;
	}

	public String getTimestart() {
		return timestart;
	}

	public void setTimestart(String timestart) {
		this.timestart = timestart;
	}

	public String getTimestop() {
		return timestop;
	}

	public void setTimestop(String timestop) {
		this.timestop = timestop;
	}

	public int getTimeconsume() {
		return timeconsume;
	}

	public void setTimeconsume(int timeconsume) {
		this.timeconsume = timeconsume;
	}

	public float getVlotage() {
		return vlotage;
	}

	public void setVlotage(float vlotage) {
		this.vlotage = vlotage;
	}

	public float getCurrent() {
		return current;
	}

	public void setCurrent(float current) {
		this.current = current;
	}

	public int getRecordtype() {
		return recordtype;
	}

	public void setRecordtype(int recordtype) {
		this.recordtype = recordtype;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getServicefees() {
		return servicefees;
	}

	public void setServicefees(float servicefees) {
		this.servicefees = servicefees;
	}
}
