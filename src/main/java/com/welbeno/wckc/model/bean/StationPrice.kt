/*
 * Holds a station's price summary and an optional list of prices per time stage. Each stage
 * carries base and final electricity, service and total prices as strings.
 */
package com.welbeno.wckc.model.bean

class StationPrice {

    var originalElePrice: String? = null
    var currentElePrice: Double = 0.0

    var isShow: Boolean = false

    var stationPriceList: List<PriceDetail>? = null

    class PriceDetail {

        var stationId: String? = null
        var timeStage: String? = null
        var elePrice: String? = null
        var sevPrice: String? = null
        var totalPrice: String? = null
        var finalElePrice: String? = null
        var finalSevPrice: String? = null
        var finalTotalPrice: String? = null

    }

}
