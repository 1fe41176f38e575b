package com.welbeno.wckc.ui.provincewheel;

public interface OnWheelClickedListener {
    /**
     * Called with the wheel and the index of the clicked item.
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
