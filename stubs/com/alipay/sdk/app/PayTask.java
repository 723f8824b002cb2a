package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (billing). The served SDK (com.alipay.sdk:alipaysdk-android)
 * pays through the Alipay app or Alipay's servers, neither of which can be reached here, and would
 * block waiting for its own pay screen. This one always answers unpaid: resultStatus "6002"
 * (network error), so no order is ever paid. Only a test's own call may set one answer otherwise,
 * through the package-private answerNextPayWith.
 */
public class PayTask {

    private static Map<String, String> sNextAnswer;

    public PayTask(Activity activity) {
    }

    /**
     * 支付: returns resultStatus, result and memo, as the SDK does.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (sNextAnswer != null) {
                Map<String, String> answer = sNextAnswer;
                sNextAnswer = null;
                return answer;
            }
        }
        // orderInfo and showPayLoading are ignored here; the SDK pays by the order string and may
        // show its loading screen.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        result.put("memo", "无法连接支付宝，未付款");
        return result;
    }

    /**
     * Test hook: the next payV2 answers with this map (once), then it answers unpaid again.
     */
    static synchronized void answerNextPayWith(Map<String, String> answer) {
        sNextAnswer = answer == null ? null : new HashMap<String, String>(answer);
    }
}
