package com.welbeno.wckc.model.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * 地区行政数据表
 *
 * @property id   地区id
 * @property name    地区名称
 * @property pid   地区父id
 * @property level   地区层级
 * @property cityCode   地区代码
 * @property sname   地区简称
 * @property lng   经度
 * @property lat   纬度
 */
@Entity(tableName = "area")
class District(
    @PrimaryKey var id: String,
    @ColumnInfo(name = "name") var name: String?,
    @ColumnInfo(name = "pid") var pid: String?,
    @ColumnInfo(name = "level") var level: Int?,
    @ColumnInfo(name = "citycode") var cityCode: String?,
    @ColumnInfo(name = "sname") var sname: String?,
    @ColumnInfo(name = "lng") var lng: Double? = null,
    @ColumnInfo(name = "lat") var lat: Double? = null,
    @ColumnInfo(name = "pinyin") var pinyin: String?
) : Serializable {
    /**
     * Fills every column with empty strings and zeros instead of null, including lng and lat,
     * which default to null in the primary constructor.
     */
    constructor() : this("", "", "", 0, "", "", 0.0, 0.0, "")
}
