package ixnobex.stopcar.ww.crypto

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.TimeUtils
import ixnobex.stopcar.ww.AppConfig
import java.net.URLEncoder
import java.util.TreeMap

/**
 * Pays an amount through Alipay: builds the app-pay order info, signs it (SHA256WithRSA) with the key of the
 * settings, hands it to the Alipay SDK off the main thread and reports on the main thread whether it was paid.
 */
class AlipayHelper(
        private val activity: Activity,
        private val outTradeNo: String,
        private val totalAmount: String,
        private val subject: String,
        private val passbackParams: String,
        private val callback: PayCallback) {

    interface PayCallback {
        fun onResult(isSuccess: Boolean)
    }

    /**
     * The signed order info, or null when it could not be signed.
     */
    private fun buildOrderInfo(): String? {
        val params = TreeMap<String, String>()
        params["app_id"] = AppConfig.getAlipayAppId()
        params["biz_content"] = "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\"," +
                "\"total_amount\":\"$totalAmount\",\"subject\":\"$subject\",\"out_trade_no\":\"$outTradeNo\"," +
                "\"passback_params\":\"$passbackParams\"}"
        params["charset"] = "utf-8"
        params["method"] = "alipay.trade.app.pay"
        params["sign_type"] = "RSA2"
        params["timestamp"] = TimeUtils.getNowString()
        params["version"] = "1.0"
        val content = params.entries.joinToString("&") { it.key + "=" + it.value }
        val sign = RsaSigner.sign(content, AppConfig.getAlipayPrivateKey(), true) ?: return null
        return params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") } +
                "&sign=" + URLEncoder.encode(sign, "UTF-8")
    }

    fun pay() {
        val orderInfo = buildOrderInfo()
        val main = Handler(Looper.getMainLooper())
        if (orderInfo == null) {
            callback.onResult(false)
            return
        }
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            main.post { callback.onResult("9000" == result["resultStatus"]) }
        }.start()
    }
}
