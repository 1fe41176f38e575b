/*
 * Click callbacks for a charging site's info panel. Coordinates arrive as strings, so implementers
 * must parse them before using them as numbers.
 */
package com.welbeno.wckc.interfaceI;

import android.view.View;

public interface ChargingSiteInfoClickListener {
    void clickNavi(View view, String pointLat, String pointLon);
    void clickNearBy(View view, String pointLat, String pointLon, int position);
    void clickPicture(View view);
    void clickMoreChargePrice(View view, String operatorName);
    void clickCall(View view, String phone);
}
