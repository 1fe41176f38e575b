package com.welbeno.wckc.listener

import com.welbeno.wckc.model.bean.StationBean

/**
 * 收藏/删除 状态，通知刷新站点状态
 * @property station StationBean?
 */
class RefreshStationEvent(val station: StationBean?)
