/*
 * An API result that carries a list of wallet records under the field pages.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

class CompanyWalletRecordList(var pages: List<CompanyWalletRecordBean>) : ApiResult()
