package com.welbeno.wckc.model.bean

/** 月结账单（MonthlyRecordActivity 中的名称） */
typealias MonthlyPayEntity = MonthlySettlement
