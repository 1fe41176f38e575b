/*
 * Holds one monthly settlement record of mileage, service and discount figures as nullable
 * strings, with a Moshi-generated JSON adapter; two computed properties put display defaults over
 * the raw discount fields.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class MonthlySettlement : Serializable {

    var rsid: String? = null                // id
    var carnum: String? = null              //车牌号
    var service_Price: String? = null       //服务价格
    var service_Total: String? = null       //服务总价
    var mileage_start: String? = null       //开始里程
    var mileage_end: String? = null       //结束里程
    var mileage_Total: String? = null       //里程数
    var mileage_settlement: String? = null       //里程结算
    var rptdate: String? = null            //日期
    var dname:String? = null               //客户

    var extra_derate:String? = null         //其它折扣
    var extra_derate_desc:String? = null    //其它折扣说明
    var settlement_Total: String? = null       //总消费
    var mileage_derate: String? = null       //里程折扣
    var parking_derate: String? = null       //停车折扣

    /**
     * Has no storage of its own and reads extra_derate, giving "0" when that field is null or
     * empty; for example, extra_derate = "" reads as "0". Setting writes straight through, so
     * setting null still reads back "0".
     */
    var other_relief : String?              //其它折扣
        get() {
            return if (extra_derate == "" || extra_derate == null) "0" else extra_derate
        }
        set(value) {
            extra_derate = value
        }

    /**
     * Is backed by extra_derate_desc in the same way and reads "无" when that field is null or
     * empty.
     */
    var remark: String?                     //其它折扣备注
        get() {
            return  if (extra_derate_desc == "" || extra_derate_desc == null) "无" else extra_derate_desc
        }
        set(value) {
            extra_derate_desc = value
        }


}
