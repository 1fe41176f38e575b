/*
 * An API result that carries the monthly company wallet total as a non-null string.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

class CompanyWalletStatisticsBean(var entWalletMonthTotal: String) : ApiResult()
