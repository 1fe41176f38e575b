package com.welbeno.wckc.listener

import android.location.Address

/**
 * 定位回调事件，传递定位信息到首页的ViewPager中的位置
 * @property isSuccess Boolean
 * @property aMapLocation Address?
 */
class LocationEvent(val isSuccess: Boolean = false, val aMapLocation: Address?)
