/** Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): only what this app calls. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order through Alipay. Neither the Alipay app nor its pay page is on this machine, so no
 * order is ever paid: every order is answered as not paid by the user (6001). Only 9000 would mean paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result as Alipay gives it: resultStatus, result and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
