/*
 * A plain mutable holder for company wallet fields; every field is nullable and starts as null
 * until it is assigned.
 */
package com.welbeno.wckc.model.bean

class CompanyWalletInfo {

    var balance: Double?=null
    var quota: Double?=null
    var entName: String?=null
    var entNature: Int?=null
    var entWalletStatusEnum: String?=null
    var updateTime: String?=null
}
