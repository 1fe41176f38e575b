/*
 * Holds one monthly rental payment record as nullable strings and is Java Serializable, so a whole
 * record can be serialized as one object.
 */
package com.welbeno.wckc.model.bean

import java.io.Serializable

class MonthlyPayBean : Serializable {
    var carnum: String? = null              //车牌号
    var orderno: String? = null             //月租单编号
    var reductionday:String? = null         //减免天数
    var rental_base: String? = null         //月租基础价
    var rentalmonth: String? = null         //月数
    /**
     * Amounts and counts are kept as strings, so any arithmetic must parse them first and handle
     * null or empty values.
     */
    var amountpayable:String? = null        //应付款
    var remarks:String? = null              //备注
    var payment_status:String? = null       //状态
    var dname:String? = null                // 客户
}
