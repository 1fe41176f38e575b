/*
 * Holds an API result flag telling whether an account is registered, false by default.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

class CheckAcountBean(var isRegistered: Boolean = false) : ApiResult()
