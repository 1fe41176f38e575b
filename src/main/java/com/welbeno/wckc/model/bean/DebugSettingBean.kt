/*
 * Pairs a mutable, non-null title and description for a debug setting entry.
 */
package com.welbeno.wckc.model.bean

data class DebugSettingBean(var title: String, var desc: String)
