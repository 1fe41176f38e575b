/*
 * Holds one charging transaction: its order, charger, account and transaction ids, four start
 * meter readings, four stop readings, four energy values, start and stop time strings and an int
 * duration. It is Serializable with a version id of 1L, and every accessor is final and only
 * stores or returns its field.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

public class ChargerRecord implements Serializable {
	/**
	 * Kept at 1L. A serialized record deserializes only into a class that declares the same value.
	 */
	private static final long serialVersionUID = 1L;

	private String orderno;

    private String chargernumber;

    private String account;

    private String transactionid;

    private String datadate;

    /**
     * Readings come in four numbered slots. A slot that a record never sets stays 0.0, because
     * float fields default to zero.
     */
    private float meterstart1;
    private float meterstart2;
    private float meterstart3;
    private float meterstart4;
    
    private float meterstop1;
    private float meterstop2;
    private float meterstop3;
    private float meterstop4;
    
    /**
     * Energy values are stored as given. No method here derives them from the matching meterstart
     * and meterstop slots, so whoever fills the record keeps them consistent.
     */
    private float energyconsume1;
    private float energyconsume2;
    private float energyconsume3;
    private float energyconsume4;
    
    /**
     * Start and stop times are strings while timeconsume is an int. The class neither parses the
     * times nor checks the duration against them.
     */
    private String timestart;
    private String timestop;
    private int timeconsume;
    /**
     * Final accessors cannot be overridden in a subclass, so these always read and write the
     * fields directly.
     */
    public final String getOrderno() {
		return orderno;
	}
	public final void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public final String getChargernumber() {
		return chargernumber;
	}
	public final void setChargernumber(String chargernumber) {
		this.chargernumber = chargernumber;
	}
	public final String getAccount() {
		return account;
	}
	public final void setAccount(String account) {
		this.account = account;
	}
	public final String getTransactionid() {
		return transactionid;
	}
	public final void setTransactionid(String transactionid) {
		this.transactionid = transactionid;
	}
	public final String getDatadate() {
		return datadate;
	}
	public final void setDatadate(String datadate) {
		this.datadate = datadate;
	}
	public final float getMeterstart1() {
		return meterstart1;
	}
	public final void setMeterstart1(float meterstart1) {
		this.meterstart1 = meterstart1;
	}
	public final float getMeterstart2() {
		return meterstart2;
	}
	public final void setMeterstart2(float meterstart2) {
		this.meterstart2 = meterstart2;
	}
	public final float getMeterstart3() {
		return meterstart3;
	}
	public final void setMeterstart3(float meterstart3) {
		this.meterstart3 = meterstart3;
	}
	public final float getMeterstart4() {
		return meterstart4;
	}
	public final void setMeterstart4(float meterstart4) {
		this.meterstart4 = meterstart4;
	}
	public final float getMeterstop1() {
		return meterstop1;
	}
	public final void setMeterstop1(float meterstop1) {
		this.meterstop1 = meterstop1;
	}
	public final float getMeterstop2() {
		return meterstop2;
	}
	public final void setMeterstop2(float meterstop2) {
		this.meterstop2 = meterstop2;
	}
	public final float getMeterstop3() {
		return meterstop3;
	}
	public final void setMeterstop3(float meterstop3) {
		this.meterstop3 = meterstop3;
	}
	public final float getMeterstop4() {
		return meterstop4;
	}
	public final void setMeterstop4(float meterstop4) {
		this.meterstop4 = meterstop4;
	}
	public final float getEnergyconsume1() {
		return energyconsume1;
	}
	public final void setEnergyconsume1(float energyconsume1) {
		this.energyconsume1 = energyconsume1;
	}
	public final float getEnergyconsume2() {
		return energyconsume2;
	}
	public final void setEnergyconsume2(float energyconsume2) {
		this.energyconsume2 = energyconsume2;
	}
	public final float getEnergyconsume3() {
		return energyconsume3;
	}
	public final void setEnergyconsume3(float energyconsume3) {
		this.energyconsume3 = energyconsume3;
	}
	public final float getEnergyconsume4() {
		return energyconsume4;
	}
	public final void setEnergyconsume4(float energyconsume4) {
		this.energyconsume4 = energyconsume4;
	}
	public final String getTimestart() {
		return timestart;
	}
	public final void setTimestart(String timestart) {
		this.timestart = timestart;
	}
	public final String getTimestop() {
		return timestop;
	}
	public final void setTimestop(String timestop) {
		this.timestop = timestop;
	}
	public final int getTimeconsume() {
		return timeconsume;
	}
	public final void setTimeconsume(int timeconsume) {
		this.timeconsume = timeconsume;
	}
	
}
