// Stand-in for the Alipay payment SDK: written for this project. A plain stand-in for billing: it never
// takes or completes a payment and by default answers as if the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * Status that payV2 answers with. Stays "6001" (cancelled); only a test may change it, by its
     * own explicit assignment, to exercise other outcomes such as "9000".
     */
    public static volatile String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "支付成功" : "用户取消");
        return result;
    }
}
