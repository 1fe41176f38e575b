/*
 * Holds one station record that is parsed by a Moshi-generated adapter, is Serializable, and
 * serves as a map cluster item. Coordinates arrive as strings and are parsed only when a position
 * is asked for. Equality and hashing use stationId, so two records with the same id match in sets,
 * maps and list lookups.
 */
package com.welbeno.wckc.model.bean

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonClass
import com.welbeno.wckc.interfaceI.ClusterItem
import java.io.Serializable

@JsonClass(generateAdapter = true)
class StationBean : Serializable, ClusterItem {

    var stationName: String? = null
    var address: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var stationId: String? = null
    var weekNum: String? = null
    var busineHoursDescribe: String? = null
    /**
     * The getter turns null, blank or the literal text "null" into an empty string, so callers
     * always get a non-null score.
     */
    var score: String? = ""
        get() = if (field.isNullOrBlank() || field == "null") "" else field

    /**
     * 服务电话
     */
    var serviceTel: String? = null

    /**
     * 车位费描述
     */
    var parkingRate: String? = null
    var picUrls: List<String>? = null

    var isOpen: Boolean? = true


    var isDiscount: Boolean? = false
    var originalPrice: String? = null
    var currentElePrice: String? = null
    var activityPriceType: String? = null

    var isCollected: Boolean? = false
    var isVip: Boolean? = false

    var isActivity: Boolean = false

    var tags: List<TagBean>? = null
    var ordinaryTags: List<TagBean>? = null
    var activityTags: List<TagBean>? = null

    /**
     * 直流枪数量
     */
    var directGunAvaiCount: Int = 0

    /**
     * 直流枪总数量
     */
    var directGunTotalCount: Int = 0

    /**
     * 交流枪数量
     */
    var exchangeGunAvaiCount: Int = 0

    /**
     * 交流枪总数量
     */
    var exchangeGunTotalCount: Int = 0

    var isSelf: Boolean? = false

    /**
     * 优惠券url
     */
    var couponUrl: String? = null

    /** 地图上的位置，没有坐标时为 null */
    override fun getPosition(): LatLng? {
        // Returns null if either coordinate is missing or cannot be parsed. For example, latitude
        // "abc" gives null, while "31.2" and "121.5" give LatLng(31.2, 121.5).
        return LatLng(latitude?.toDoubleOrNull() ?: return null, longitude?.toDoubleOrNull() ?: return null)
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is StationBean -> {
                val otherStationId = other.stationId
                // If the other station's id is null, this returns false, even when both ids are
                // null.
                otherStationId != null && stationId == otherStationId
            }
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Uses the identity hash when stationId is null.
        return stationId?.hashCode() ?: super.hashCode()
    }

}
