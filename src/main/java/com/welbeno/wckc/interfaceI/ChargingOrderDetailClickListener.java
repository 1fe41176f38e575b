/*
 * Click callbacks for a charging order detail view; each passes the tapped view plus one value.
 */
package com.welbeno.wckc.interfaceI;

import android.view.View;

public interface ChargingOrderDetailClickListener {
    void PayOrderClick(View view,String orderNo);
    void CouponClick(View view,String couponMoney);
    void QrCodeClick(View view,int CodeType);
}
