package com.welbeno.wckc.listener

/**
 * 主页顶部切换城市后，用户地图放置城市选中点
 */
class CityChangeEvent(val city: String, val cityCode:String?,val lat:Double?,val lng:Double?)
