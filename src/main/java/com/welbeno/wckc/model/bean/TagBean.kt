/*
 * Describes one station tag, parsed by a Moshi-generated adapter. The colour getter adds "#" when
 * it is missing, so "FF0000" reads back as "#FF0000" and "#FF0000" stays unchanged.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class TagBean : Serializable {
    /**
     *  标签名称
     */
    var tName: String? = null

    /**
     * 标签id
     */
    var tId: String? = null

    /**
     * 标签图标url
     */
    var tUrl: String? = null

    /**
     * 标签排序
     */
    var tSort: String? = null

    /**
     * 标签颜色
     */
    var tColour: String? = ""
        get() = if (field?.startsWith("#") == true) field else "#$field"

    /**
     * 电站id
     */
    var stationId: String? = null
    /**
     * 否 标签展示分类：60010008：普通标签 60010009：优惠活动标签
     */
    var fType: String? = null

}
