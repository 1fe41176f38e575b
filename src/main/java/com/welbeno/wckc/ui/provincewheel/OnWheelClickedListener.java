/*
 * Callback told which item index of a wheel was clicked.
 */
package com.welbeno.wckc.ui.provincewheel;

import com.welbeno.wckc.widget.WheelView;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
