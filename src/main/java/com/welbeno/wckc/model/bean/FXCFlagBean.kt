/*
 * Holds an eligibility flag, a changed package price and a renewal flag, and every field may be
 * null.
 */
package com.welbeno.wckc.model.bean

data class FXCFlagBean(
    val flag: Boolean?,  //是否可以办理飞享卡
    val price: String?,  //更改后套餐价格
    val continueIns: Boolean?//是否续约包
)
