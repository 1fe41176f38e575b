/*
 * Callbacks that mark the start and the end of a wheel scroll.
 */
package com.welbeno.wckc.ui.provincewheel;

import com.welbeno.wckc.widget.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
