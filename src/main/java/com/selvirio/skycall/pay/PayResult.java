/*
 * Wraps the map returned by payV2 and keeps only its "resultStatus" entry, which is null when that
 * key is absent.
 */
package com.selvirio.skycall.pay;

import java.util.Map;

/**
 * 支付宝支付结果(payV2 返回的 Map)
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
