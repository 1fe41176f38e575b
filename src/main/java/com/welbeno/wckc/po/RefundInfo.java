package com.welbeno.wckc.po;

import android.databinding.BaseObservable;

/**
 * Backs a data-binding refund form. The selected amount, total and bonus amounts start as "0.00",
 * so bound views show a zero amount before data arrives. Because the class extends BaseObservable,
 * setters can notify bound views, but only setRefund_fee_Money does so. The other setters change
 * their fields without refreshing the views.
 */
public class RefundInfo extends BaseObservable {
	/**
	 * 选取退款金额
	 */
	private String refund_fee_Money = "0.00";
	/**
	 * 退款总金额
	 */
	private String sumMoney = "0.00";
	/**
	 * 赠送金额
	 */
	private String largess = "0.00";
	/**
	 * 用戶id
	 */
	private String USER_ID;
	/**
	 * 退款说明
	 */
	private String refundDesc;
	/**
	 * 说明描述
	 */
	private String description;


	/**
	 * 选取退款金额,注意这是string类型
	 */
	public String getRefund_fee_Money() {
		return refund_fee_Money;
	}

	/**
	 * The raw id 8 must equal the generated binding id for refund_fee_Money. If the generated ids
	 * shift, views bound to this field stop refreshing.
	 */
	public void setRefund_fee_Money(String refund_fee_Money) {
		this.refund_fee_Money = refund_fee_Money;
		// binding field id of refund_fee_Money
		notifyPropertyChanged(8);
	}

	public String getSumMoney() {
		return sumMoney;
	}

	/**
	 * Unlike setRefund_fee_Money, this setter sends no change notification.
	 */
	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}

	public String getLargess() {
		return largess;
	}

	public void setLargess(String largess) {
		this.largess = largess;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getRefundDesc() {
		return refundDesc;
	}

	public void setRefundDesc(String refundDesc) {
		this.refundDesc = refundDesc;
	}


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


}
