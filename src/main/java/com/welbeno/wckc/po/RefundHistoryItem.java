package com.welbeno.wckc.po;

/**
 * Holds one refund history entry as six strings: a date, the refunded fee, the payment type, a
 * refund order number, and two status values. Every accessor stores or returns its value
 * unchanged, and unset fields stay null.
 */
public class RefundHistoryItem {
private String datadate;
private String refund_fee;
private String verify_status;
private String paytype;
private String refundorderno;
/**
 * refund_status is independent of verify_status; each is set and read on its own.
 */
private String refund_status;
public String getDatadate() {
	return datadate;
}
public void setDatadate(String datadate) {
	this.datadate = datadate;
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
public String getPaytype() {
	return paytype;
}
public void setPaytype(String paytype) {
	this.paytype = paytype;
}
public String getRefundorderno() {
	return refundorderno;
}
public void setRefundorderno(String refundorderno) {
	this.refundorderno = refundorderno;
}
public String getRefund_status() {
	return refund_status;
}
public void setRefund_status(String refund_status) {
	this.refund_status = refund_status;
}

}
