/*
 * Supplies a wheel's item count, item strings and maximum item length.
 */
package com.welbeno.wckc.ui.wheel;

public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
