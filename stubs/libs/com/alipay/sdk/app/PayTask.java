/** Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): only what this app calls. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order through Alipay. Neither the Alipay app nor its pay page is on this machine, so no
 * order is ever paid: an order is answered as not paid by the user (6001), a missing one as failed
 * (4000). Only 9000 would mean paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result as Alipay gives it: resultStatus, result and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean hasOrder = !TextUtils.isEmpty(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", hasOrder ? "6001" : "4000");
        result.put("result", "");
        result.put("memo", hasOrder ? "用户中途取消" : "订单参数错误");
        return result;
    }
}
