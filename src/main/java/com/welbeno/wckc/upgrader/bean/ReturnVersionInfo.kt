/*
 * Wraps an optional AppVersionInfo, under sysAppVersionVO, in an ApiResult subclass.
 */
package com.welbeno.wckc.upgrader.bean

import com.welbeno.base.bean.ApiResult

class ReturnVersionInfo(val sysAppVersionVO: AppVersionInfo?) : ApiResult()
