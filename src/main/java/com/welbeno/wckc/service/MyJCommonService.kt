/*
 * Declares an empty subclass of the JPush JCommonService that adds no behaviour of its own.
 */
package com.welbeno.wckc.service

import cn.jpush.android.service.JCommonService

class MyJCommonService : JCommonService()
