package com.welbeno.wckc.po;

/**
 * Holds per-user summary counters: monthly rents, new messages, promotions, favourites, invoices,
 * orders and appointments. Each is a string, matching the "0" values in the sample comment below,
 * and each stays null until set. Nothing converts or validates them, so badge or display code must
 * parse each count and handle null itself.
 */
public class UserData {
	/**
	 * monthlyrentcount : 0 collectioncount : 0 newmsgcount : 0 ordercount : 0
	 * invoicecount : 0 appointmentcount : 0 promotioncount : 0
	 */

	private String monthlyrentcount;
	/**
	 * A count such as "3" arrives as text; comparing it to zero requires Integer.parseInt, which
	 * throws on null or non-digits.
	 */
	private String newmsgcount;
	private String promotioncount;
	private String collectioncount;// 收藏数量
	private String invoicecount;// 发票数量
	private String ordercount;
	private String appointmentcount;// 预约数量

	public String getMonthlyrentcount() {
		return monthlyrentcount;
	}

	public void setMonthlyrentcount(String monthlyrentcount) {
		this.monthlyrentcount = monthlyrentcount;
	}

	public String getNewmsgcount() {
		return newmsgcount;
	}

	public void setNewmsgcount(String newmsgcount) {
		this.newmsgcount = newmsgcount;
	}

	public String getPromotioncount() {
		return promotioncount;
	}

	public void setPromotioncount(String promotioncount) {
		this.promotioncount = promotioncount;
	}

	public String getCollectioncount() {
		return collectioncount;
	}

	public void setCollectioncount(String collectioncount) {
		this.collectioncount = collectioncount;
	}

	public String getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}

	public String getInvoicecount() {
		return invoicecount;
	}

	public void setInvoicecount(String invoicecount) {
		this.invoicecount = invoicecount;
	}

	public String getAppointmentcount() {
		return appointmentcount;
	}

	public void setAppointmentcount(String appointmentcount) {
		this.appointmentcount = appointmentcount;
	}

}
