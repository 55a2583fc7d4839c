/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). There is no Alipay app or
 * payment service here, so every payment ends unpaid: resultStatus 6001, as when the user leaves
 * the cashier without paying.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs the payment of orderInfo; the result map carries resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
