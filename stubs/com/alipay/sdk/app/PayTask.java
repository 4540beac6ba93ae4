// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android): not served here. Only the members the
// app calls. Billing stand-in: no payment is made, so payV2() answers unpaid (resultStatus 6001, the
// payer left without paying) unless a test's own call to setResultStatus() has set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String UNPAID = "6001";
    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payV2() calls answer with; null sets unpaid again. */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    /**
     * Ignores both arguments and shows no Alipay payment screen.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", UNPAID.equals(resultStatus) ? "not paid: no payment service here" : "");
        return result;
    }
}
