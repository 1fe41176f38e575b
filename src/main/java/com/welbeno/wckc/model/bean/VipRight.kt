/*
 * Immutable holder for one grade, with its id, name, picture, value bounds and a nested list of
 * welfare entries; only startValue is non-nullable.
 */
package com.welbeno.wckc.model.bean

data class VipRight(
    val endValue: Int?,
    val gradeId: String?,
    val gradeName: String?,
    val gradePic: String?,
    val memberWelfareVOList: List<MemberWelfareVO>?,
    val startValue: Int
) {
    /**
     * Each welfare entry's fields are all nullable.
     */
    data class MemberWelfareVO(
        val isBind: String?,
        val pieces: Int?,
        val welfareIcon: String?,
        val welfareId: String?,
        val welfareName: String?,
        val labelName: String?
    )
}
