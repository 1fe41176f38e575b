/*
 * Wheel listener told when scrolling starts and when it finishes.
 */
package com.welbeno.wckc.ui.wheel;

import com.welbeno.wckc.widget.WheelView;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
