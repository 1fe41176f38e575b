package com.welbeno.wckc.listener

/**
 * 蓝牙连接成功后，代表蓝牙连接的整个流程完成
 */
class BleDiscoverServiceEvent
