package com.welbeno.wckc.po;

/**
 * No accessors exist, so these fields are reachable only through reflection.
 */
public class Refund_Detail {
	private String orderno;// 充电订单编号
	private String money;// 退款金额
	private String refundMoney;// 退款后金额

}
