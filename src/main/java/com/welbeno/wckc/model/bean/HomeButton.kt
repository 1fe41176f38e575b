package com.welbeno.wckc.model.bean

/**
 * 首页功能块中的功能按钮 item
 */
class HomeButton {
    /**
     * 图标链接
     */
    var pictureUrl: String? = null

    /**
     * 跳转链接
     */
    var appUrl: String? = null

    /**
     * 功能名称
     */
    var funcName: String? = null

    /**
     * 是否需要登录
     */
    var isLogin: Boolean = false

    /**
     * 跳转类型
     */
    var jumpType: String? = null

    /**
     * 排序
     */
    var sortNo: Int = 0

    /**
     * id
     */
    var id: Int = 0

}
