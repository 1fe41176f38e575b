/*
 * Lists the payment channels: wallet, WeChat, Alipay, UnionPay and mobile.
 */
package com.welbeno.wckc.model.bean

enum class Types {
    /**
     * 钱包
     */
    TYPE_WALLET,

    /**
     * 微信
     */
    TYPE_WECHAT,

    /**
     * 支付宝
     */
    TYPE_APLIPAY,

    /**
     * 银联
     */
    TYPE_UNION,

    TYPE_MOBILE
}
