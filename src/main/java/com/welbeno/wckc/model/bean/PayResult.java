/*
 * Copies the resultStatus, result and memo entries of a payment result map into final fields; a
 * null map, or a missing key, leaves that field null.
 */
package com.welbeno.wckc.model.bean;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果
 */
public class PayResult {
    public final String resultStatus;
    public final String result;
    public final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
