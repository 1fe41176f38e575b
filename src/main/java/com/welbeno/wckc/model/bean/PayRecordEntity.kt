package com.welbeno.wckc.model.bean

/** 月卡支付记录（MonthlyRecordActivity 中的名称） */
typealias PayRecordEntity = MonthlyPayBean
