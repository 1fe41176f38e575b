package com.welbeno.wckc.listener

/**
 *充电偏好设置事件
 */
class UserIndividuationEvent
