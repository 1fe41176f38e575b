/*
 * Implementers return the Drawable to show for a group, given its count and its items.
 */
package com.welbeno.wckc.interfaceI;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 给聚合item绘制自定义样式
 *
 */
public interface ClusterRender {
    Drawable getDrawAble(int clusterNum, List<ClusterItem> clusterItems);
}
