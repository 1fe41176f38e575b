/*
 * Single-method callback receiving the clicked View and a string tag.
 */
package com.welbeno.wckc.databindingmodul;

import android.view.View;

public interface RefundClick {
    public void refundClick(View v, String tag);
}
