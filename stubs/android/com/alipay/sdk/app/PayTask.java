package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing SDK's PayTask (stubs/, not the real SDK). No payment channel can be
 * reached here, so every payment comes back unpaid: status "6001", the user left without paying.
 */
public class PayTask {
    /** The real task shows its pay screen over the activity; the stand-in has none to show. */
    public PayTask(Activity activity) {
    }

    /** Answers with the keys a pay result carries: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付：此环境没有支付渠道");
        return result;
    }
}
