/*
 * Holds a response envelope of code, message and a Data payload that nests a role identity and
 * temporary credentials with bucket, endpoint, host and file prefix.
 */
package com.welbeno.wckc.model.bean

data class OssConfigBean(
    val code: String,
    val data: Data,
    val msg: String
){
    data class Data(
        val AssumedRoleUser: AssumedRoleUser,
        val Credentials: Credentials,
        val RequestId: String,
        val bucket: String,
        val endpoint: String,
        val filePrefix: String,
        val host: String
    )

    data class AssumedRoleUser(
        val Arn: String,
        val AssumedRoleId: String
    )

    data class Credentials(
        val AccessKeyId: String,
        val AccessKeySecret: String,
        val Expiration: String,
        val SecurityToken: String
    )
}
