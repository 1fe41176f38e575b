package com.welbeno.wckc.ui.provincewheel;

public interface OnWheelChangedListener {
	
	/**
	 * Called with the wheel that changed plus its old and new values.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
