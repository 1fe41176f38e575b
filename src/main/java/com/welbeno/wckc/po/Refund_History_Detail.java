package com.welbeno.wckc.po;

/**
 * Holds the detail of one refund as nine strings: request date, payment type, fee, verification
 * status and date, refund order number, refund status and time, and a remark. Values are stored
 * and returned unchanged, with no defaults. A null remark stays null here, unlike getRemark in
 * MonthlyStatement.
 */
public class Refund_History_Detail {
	private String datadate;
	private String paytype;
	private String refund_fee;
	private String verify_status;
	private String refundorderno;
	/**
	 * verify_datadate, datadate and refund_datetime are three separate timestamps; nothing orders
	 * or links them.
	 */
	private String verify_datadate;
	private String refund_status;
	private String refund_datetime;
	/**
	 * The remark has no fallback text, so callers must handle null themselves.
	 */
	private String remark;
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getRefund_status() {
		return refund_status;
	}
	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}
	public String getRefund_fee() {
		return refund_fee;
	}
	public void setRefund_fee(String refund_fee) {
		this.refund_fee = refund_fee;
	}
	public String getVerify_status() {
		return verify_status;
	}
	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}
	public String getRefundorderno() {
		return refundorderno;
	}
	public void setRefundorderno(String refundorderno) {
		this.refundorderno = refundorderno;
	}
	public String getVerify_datadate() {
		return verify_datadate;
	}
	public void setVerify_datadate(String verify_datadate) {
		this.verify_datadate = verify_datadate;
	}
	public String getRefund_datetime() {
		return refund_datetime;
	}
	public void setRefund_datetime(String refund_datetime) {
		this.refund_datetime = refund_datetime;
	}
	public String getDatadate() {
		return datadate;
	}
	public void setDatadate(String datadate) {
		this.datadate = datadate;
	}
}
