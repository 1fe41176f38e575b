/*
 * Single-method callback interface that receives the out_trade_no string of the order whose refund
 * cancel was clicked.
 */
package com.welbeno.wckc.refund;

public interface Refund_Cancel {

    void Refund_Cancel_Click(String out_trade_no);
}
