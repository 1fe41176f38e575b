/*
 * Text source for a wheel: item count, items by index and maximum length.
 */
package com.welbeno.wckc.ui.provincewheel;

public interface WheelAdapter {
    public int getItemsCount();
    
    public String getItem(int index);
    
    public int getMaximumLength();
}
