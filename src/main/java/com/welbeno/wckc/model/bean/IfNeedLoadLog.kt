/*
 * Carries one isOpen flag, which is null when unset.
 */
package com.welbeno.wckc.model.bean

data class IfNeedLoadLog(val isOpen: Boolean?)
