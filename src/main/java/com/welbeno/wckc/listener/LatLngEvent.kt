package com.welbeno.wckc.listener

/**
 * 地图移动后，发送获取可充电站点的定位信息
 * @property lat Double
 * @property lng Double
 */
class LatLngEvent(val lat: Double, val lng: Double)
