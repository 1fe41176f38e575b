/*
 * Holds one fault report as four strings: the charging point id, the user id, the fault time and
 * the description.
 */
package com.welbeno.wckc.po;

public class ChargerFaultInfo {
	private String chargingpointid;
	private String userid;
	private String fault_time;
	private String faultydescription;

	/**
	 * Every accessor is final, so subclasses cannot override them, and each one only reads or
	 * writes its field, without checks.
	 */
	public final String getChargingpointid() {
		return chargingpointid;
	}

	public final void setChargingpointid(String chargingpointid) {
		this.chargingpointid = chargingpointid;
	}

	public final String getFault_time() {
		return fault_time;
	}

	public final void setFault_time(String fault_time) {
		this.fault_time = fault_time;
	}

	public final String getFaultydescription() {
		return faultydescription;
	}

	public final void setFaultydescription(String faultydescription) {
		this.faultydescription = faultydescription;
	}

	public final String getUserid() {
		return userid;
	}

	public final void setUserid(String userid) {
		this.userid = userid;
	}

}
