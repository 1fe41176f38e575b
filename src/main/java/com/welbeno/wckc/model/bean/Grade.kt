/*
 * Immutable record pairing a grade's id and name with its start and end values, all stored as
 * strings.
 */
package com.welbeno.wckc.model.bean

data class Grade (
    val dl: String,
    val endValue: String,
    val gradeId: String,
    val gradeName: String,
    val startValue: String
 )
