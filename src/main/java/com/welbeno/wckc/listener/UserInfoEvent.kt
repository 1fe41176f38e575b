/*
 * Event carrying a nullable User, so receivers must handle a null user.
 */
package com.welbeno.wckc.listener

import com.welbeno.wckc.model.bean.User

class UserInfoEvent(val user: User?)
