package com.welbeno.wckc.po;

/**
 * Holds one user coupon as strings: a promotion id, a plan type, a coupon type, a price, and start
 * and end times. All accessors are final and pass values through unchanged. Nothing here checks
 * that the end time follows the start time.
 */
public class UserCoupon {
	private String promotion_id;
	private String plantype;
	private String coupon_type;
	private String coupon_price;
	private String start_time;
	private String end_time;

	public final String getPromotion_id() {
		return promotion_id;
	}

	public final void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	public final String getPlantype() {
		return plantype;
	}

	public final void setPlantype(String plantype) {
		this.plantype = plantype;
	}

	public final String getCoupon_type() {
		return coupon_type;
	}

	public final void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	/**
	 * The price is text, so it must be parsed before it can be totalled or compared.
	 */
	public final String getCoupon_price() {
		return coupon_price;
	}

	public final void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public final String getStart_time() {
		return start_time;
	}

	public final void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public final String getEnd_time() {
		return end_time;
	}

	public final void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
}
