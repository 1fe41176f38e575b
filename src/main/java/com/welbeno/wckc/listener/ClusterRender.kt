package com.welbeno.wckc.listener

import android.graphics.drawable.Drawable
import com.welbeno.wckc.model.bean.ClusterItem

/**
 * 聚合渲染
 */
interface ClusterRender {
    /**
     * get renderDrawable.
     */
    fun getDrawAble(clusterNum: Int, clusterItems: List<ClusterItem>?): Drawable?
}
