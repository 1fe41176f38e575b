package com.welbeno.wckc.model.bean

/**
 * 会员数据
 */
data class MemberData(
    val level: Int, // 当前等级
    val name: String, // 等级名字
    val target: Int, // 达到目标
    val max: Int, // 最高
    val nextLevel: String? // 距下个等级名称
)
