package com.welbeno.wckc.model.bean

/**
 * miniprogramType, withShareTicket and hdImageUrl must be supplied non-null; the other fields may
 * be null.
 */
data class MiniInfo(
    /**
     * 任务标题
     */
    val shareTitle: String?,
    /**
     * 任务描述
     */
    val shareDescription: String?,
    /**
     * 任务详情页面
     */
    val shareUrl: String?,
    /**
     * 任务ID
     */
    val userName: String?,
    /**
     * 备用页面
     */
    val webpageUrl: String?,
    //小程序路径
    val miniPath: String?,
    val miniprogramType: Int,//正式版为 0，测试版为 1，
    val withShareTicket: Boolean,//是否使用带 shareTicket 的分享
    val hdImageUrl:String//封面
)
