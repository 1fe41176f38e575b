/*
 * A mutable record of one wallet transaction; every field is a nullable string, the order amount
 * included, so callers must parse it.
 */
package com.welbeno.wckc.model.bean

class CompanyWalletRecordBean {

    var createdTime: String?=null
    var updatedTime: String?=null
    var orderNo: String?=null
    var pewId: String?=null
    var userId: String?=null
    var recordId: String?=null
    var orderAmount: String?=null
}
