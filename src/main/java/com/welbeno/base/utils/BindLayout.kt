package com.welbeno.base.utils

/**
 * 绑定使用的布局的注解
 *
 * @param id 绑定的布局Id
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindLayout(
    val id: Int = -1
)
