/*
 * Builds charging-session messages as JSON and pushes them over `WebSocketManager`. Each public
 * method packs its arguments into a data map and hands it to `send`. `send` wraps the map in an
 * envelope with `action`, `data` and an optional `type`, serializes it through `JsonParser` and
 * sends only non-blank output. `sendPing` builds its own envelope with an empty string as data.
 * The object keeps no state between calls.
 */
package app.charge.message

import com.welbeno.wckc.model.bean.ChargeTypes
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.utils.JsonParser

object ChargeSender {
    /**
     * Returns the object itself, so `instance` and direct access reach the same singleton.
     */
    val instance: ChargeSender get() = this

    fun sendPing() {
        val map = mutableMapOf(
            "action" to "PING_SESSION",
            "data" to ""
        )
        // A null result from `toJson` falls back to an empty string, which the blank check below
        // turns into no message at all.
        val json = JsonParser.toJson(map, Map::class.java) ?: ""
        if (json.isNotBlank())
            WebSocketManager.sendMessage(json)
    }

    /**
     * A null list sends nothing; an empty list still sends REFRESH_SESSION with an empty `orderNo`
     * list.
     */
    fun sendRefreshSession(chargeingList: List<ChargeingListBean>?) {
        chargeingList?.apply {
            send(
                "REFRESH_SESSION",
                mapOf("orderNo" to map { it.orderNo })
            )
        }
    }

    /**
     * The `type` key is added only when `type` is non-null, so it is absent from the JSON rather
     * than null. The return value does not depend on whether anything was sent.
     */
    fun send(action: String, data: Map<String, Any?>, type: Any? = null): Boolean {
        val map = mutableMapOf<String, Any>().apply {
            put("action", action)
            put("data", data)
            type?.let { item ->
                put("type", item)
            }
        }
        val json = JsonParser.toJson(map, Map::class.java) ?: ""
        if (json.isNotBlank())
            WebSocketManager.sendMessage(json)
        return false
    }

    fun startCharge(
        no: String,
        licensePlate: String,
        @ChargeTypes type: String,
        value: String,
        entPayment: Boolean,
        orderPrepay: Boolean,
        isCreditPay: Boolean,
        payScoreId: String?,
        underWriteFlag: String?,
        underWriteAmount: String?
    ) {

        // Kept apart from `data2` so these two keys reach the server only when `underWriteFlag` is
        // exactly "YES".
        val data = mapOf(
            "underWriteFlag" to underWriteFlag,
            "underWriteAmount" to underWriteAmount
        )

        // The flags go out as the strings "YES"/"NO", not booleans. `payScoreId` may be null and
        // stays in the map as a null value.
        val data2 = mapOf(
            "no" to no,
            "licensePlate" to licensePlate,
            "source" to "APP",
            "mode" to "APP",
            "type" to type,
            "value" to value,
            "entPayment" to if (entPayment) "YES" else "NO",

            "orderPrepay" to if (orderPrepay) "YES" else "NO",
            "isCreditPay" to if (isCreditPay) "YES" else "NO",
            "payScoreId" to payScoreId,
        )

        // underWriteFlag 为 YES 时附带欠费参数，否则不传递
        if (underWriteFlag == "YES")
            // The key sets do not overlap, so the merged map carries all eleven keys; with a flag
            // of "NO" or null only the nine keys of `data2` are sent.
            send("StartCharge", data2 + data)
        else
            send("StartCharge", data2)
    }

    /**
     * `type` travels in the envelope beside `data`, not inside it.
     */
    fun startChargingData(no: String, ordNo: String, type: String) {
        send("StartChargingData", mapOf(
            "no" to no,
            "ordNo" to ordNo
        ), type)
    }

    /**
     * Sends the same payload as `stopChargingData`; the two differ only in the action name.
     */
    fun stopCharge(no: String, ordNo: String) {
        send("StopCharge", mapOf(
            "no" to no,
            "ordNo" to ordNo
        ), null)
    }

    fun stopChargingData(no: String, ordNo: String) {
        send("StopChargingData", mapOf(
            "no" to no,
            "ordNo" to ordNo
        ), null)
    }
}
