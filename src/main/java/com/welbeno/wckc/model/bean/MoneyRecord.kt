/*
 * Mutable record whose String fields all start null and are set after construction.
 */
package com.welbeno.wckc.model.bean

class MoneyRecord {
    var datadate: String? = null
    var money: String? = null
    var type: String? = null
    var remarks: String? = null
    var orderno: String? = null
    var balance: String? = null
    var incomepaymentid: String? = null

}
