/*
 * Holds two membership flags, compared by value as a data class.
 */
package com.welbeno.wckc.model.bean

data class MemberInfo(
    /**
     * 是否有未绑定产品
     */
    val productSwitch:Boolean,
    /**
     * 是否开通会员
     */
    val openState: Boolean
)
