/*
 * Two click callbacks for a charging pile, each passing the tapped view and an untyped object.
 */
package com.welbeno.wckc.interfaceI;

import android.view.View;

// 桩点击事件
public interface ChargingPileClickListener {
    void onClick1(View view, Object object);
    void onClick2(View view, Object object);
}
