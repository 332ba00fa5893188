/*
 * Receives WeChat SDK callbacks. The activity creates an IWXAPI for the app id and passes both the
 * launching intent and each later intent to it, with itself as handler. A response is logged,
 * shown as a toast for known outcomes, posted on the default EventBus and then the activity
 * finishes.
 */
package ixnobex.stopcar.wxapi

import ixnobex.stopcar.ww.AppConfig
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * This is set in onCreate, and onNewIntent relies on it already being non-null.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId())
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super<Activity>.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        LogUtils.e("微信" + baseReq.type)
    }

    override fun onResp(baseResp: BaseResp) {
        LogUtils.e("onPayFinish, errCode = " + baseResp.errCode)

        // Success, failure and user cancel show a toast; other codes show none.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showShort("支付成功")
        } else if (BaseResp.ErrCode.ERR_COMM == baseResp.errCode) {
            ToastUtils.showShort("支付失败")
        } else if (BaseResp.ErrCode.ERR_USER_CANCEL == baseResp.errCode) {
            ToastUtils.showShort("用户取消")
        }
        // Every response code is posted, including those that show no toast.
        EventBus.getDefault().post(baseResp)
        finish()
    }

    companion object {
        private const val TAG = "MicroMsg.SDKSample.WXPayEntryActivity"
    }
}
