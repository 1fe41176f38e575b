package com.welbeno.wckc.model.bean

class RechargeRecord {
    var money:Double? = null //充值金额
    var paidType:String? = null //支付方式类型
    var rechargeOrderno:String? = null //订单号
    var orderTime:String? = null //下单时间

    var rcid:String? = null //明细id
    /**
     * Amounts are nullable Doubles, so sums can carry binary rounding error.
     */
    var refundableAmount:Double? = null //可退金额
    var refundedAmount:Double? = null //已退金额
    var refundingAmount:Double? = null //退款中金额
    var isRefundable:Boolean? = false //是否可以退款 true可退 false 不可退
    var remark:String? = null //备注

}
