/*
 * Carries background and template image strings with their nullable widths and heights, plus an
 * id.
 */
package com.welbeno.wckc.model.bean

data class SliderInfoBean(
    val backgroundImage: String?,
    val templateImage: String?,
    val backgroundImageWidth: Int?,
    val backgroundImageHeight: Int?,
    val templateImageWidth: Int?,
    val templateImageHeight: Int?,
    val id: String?
)
