/*
 * Click callback for an order list item, passing the tapped view and an untyped object.
 */
package com.welbeno.wckc.interfaceI;

import android.view.View;

public interface OrderListItemClick {
    void itemCick(View view, Object object);
}
