package com.welbeno.wckc.model.bean

/**
 * Every field defaults to null, so an empty instance is valid. Times stay unparsed strings and the
 * fee is a nullable Double.
 */
class RefundRecordDetailBean {
    var custId:String? = null //账号
    var refundStatus:String? = null //退款状态
    var refundNo:String? = null //申请退款单号
    var refundFee:Double? = null //申请退款金额
    var payChannels:String? = null //退款方式
    var startedTime:String? = null //申请退款时间
    var verifyStatus:String? = null //审核状态
    var updatedTime:String? = null //审核时间
    var refundDesc:String? = null //审核说明
    var refundId:String? = null //退款id
    var datadate:String? = null //数据日期
}
