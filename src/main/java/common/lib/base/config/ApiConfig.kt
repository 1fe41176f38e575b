/*
 * Returns the member center, member opening and points page URLs from ApiEndpoints, read afresh on
 * each call.
 */
package common.lib.base.config

import app.endpoints.ApiEndpoints

/** 会员相关 H5 地址，取自 ApiEndpoints */
object ApiConfig {
    fun getMemberCenterUrl() = ApiEndpoints.memberCenterUrl
    fun getMemberOpenUrl() = ApiEndpoints.myMemberUrl
    fun getScoreUrl() = ApiEndpoints.membershipPointsPageUrl
}
