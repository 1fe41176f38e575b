package com.welbeno.wckc.model.bean

/** 一页权益卡（ChargeCardFragment 中的名称） */
typealias ChargeCardListItemBean = List<CardInfo>
