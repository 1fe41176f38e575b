/*
 * Callback that gets the items of a clicked cluster; the list may be null.
 */
package com.welbeno.wckc.listener

import com.welbeno.wckc.model.bean.ClusterItem

/**
 * 聚合点击事件，点击整个地图上的聚合点
 */
interface ClusterClickListener {

    fun onClick(clusterItems: List<ClusterItem>?)
}
