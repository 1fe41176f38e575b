/*
 * Wheel listener that reports a selection change from oldValue to newValue.
 */
package com.welbeno.wckc.ui.wheel;

import com.welbeno.wckc.widget.WheelView;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
