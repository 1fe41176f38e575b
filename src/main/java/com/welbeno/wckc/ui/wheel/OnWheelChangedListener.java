package com.welbeno.wckc.ui.wheel;

/**
 * Same callback shape as the provincewheel listener, but bound to this package's WheelView.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
