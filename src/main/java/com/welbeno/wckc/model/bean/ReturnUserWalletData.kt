/*
 * Wraps the wallet data of an ApiResult response; the field may be null.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

data class ReturnUserWalletData(
    val walletInfoVO: UserWalletData?,
) : ApiResult()
