/*
 * Callback for a wheel whose selected value moved from oldValue to newValue.
 */
package com.welbeno.wckc.ui.provincewheel;

import com.welbeno.wckc.widget.WheelView;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
