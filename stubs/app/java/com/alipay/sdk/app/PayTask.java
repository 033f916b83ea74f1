// 替身: stands in for Alipay's SDK class com.alipay.sdk.app.PayTask (not served by any registry). Billing stand-in:
// every payment answers unpaid (6001, user cancelled) unless a test's own call to setNextResult sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** 仅供测试: 下一次 payV2 的 resultStatus (只生效一次) */
    public static synchronized void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    private static synchronized String takeResult() {
        String status = nextResult == null ? "6001" : nextResult;
        nextResult = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = takeResult();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        result.put("result", "");
        return result;
    }
}
