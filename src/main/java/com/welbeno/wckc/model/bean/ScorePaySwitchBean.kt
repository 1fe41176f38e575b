/*
 * Holds one nullable flag, so callers must handle enable being null.
 */
package com.welbeno.wckc.model.bean

data class ScorePaySwitchBean(val enable: Boolean?)
