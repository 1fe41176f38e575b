/*
 * Wraps one company wallet info object inside an API result.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

class CompanyWalletData(var entWalletInfo: CompanyWalletInfo) : ApiResult()
