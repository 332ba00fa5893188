/*
 * Starts a WeChat app payment. It first checks that WeChat is installed and able to pay, then
 * registers the app id. It then asks the server to create an order for the amount and token. On
 * the main thread it builds a PayReq from the returned signing fields and sends it to WeChat.
 */
package ixnobex.stopcar.wxapi

import ixnobex.stopcar.ww.AppConfig
import ixnobex.stopcar.ww.entry.WhatPayBean
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WxPayHelper {
    companion object {
        /**
         * 调用微信支付.
         */
        fun pay(context: Activity, costMoney: Double, token: String) {
            // The third argument turns on signature checking for this API instance.
            val msgApi = WXAPIFactory.createWXAPI(context, AppConfig.getWxAppId(), true)
            if (!msgApi.isWXAppInstalled) {
                ToastUtils.showShort("请安装微信客户端")
            } else if (msgApi.wxAppSupportAPI < Build.PAY_SUPPORTED_SDK_INT) {
                ToastUtils.showShort("当前版本微信不支持支付功能")
            } else {
                msgApi.registerApp(AppConfig.getWxAppId())
                LogUtils.e(TimeUtils.getNowMills())
                ToastUtils.showShort("获取中……")

                // The amount is sent in whole cents, e.g. 12.5 becomes "1250" and 19.99 "1999".
                // The second argument is the current time in milliseconds.
                ApiClient.getCommonApi().createWeixinPay("StopCar", TimeUtils.getNowMills().toString(), Math.round(100 * costMoney).toString(), token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<Dto<WhatPayBean>>(true) {
                            override fun onSuccess(whatPayBeanDto: Dto<WhatPayBean>?) {
                                val request = PayReq()
                                // Only the first entry of the data list is read. Its result
                                // supplies the prepay id, nonce, timestamp and signature.
                                val whatPayBean = whatPayBeanDto!!.dataList[0]
                                val result = whatPayBean.result
                                // Without a result there is nothing to fill the request with, so
                                // only a toast shows.
                                if (result == null) {
                                    ToastUtils.showShort("网络异常，请稍后再试")
                                } else {
                                    request.appId = AppConfig.getWxAppId()
                                    request.partnerId = AppConfig.getWxPartnerId()
                                    request.prepayId = result.getPrepayId()
                                    request.nonceStr = result.getNonceStr()
                                    request.timeStamp = result.getTimeStamp()
                                    // The package field takes the fixed value "Sign=WXPay", while
                                    // the app and partner ids come from AppConfig and the
                                    // remaining fields from the server.
                                    request.packageValue = "Sign=WXPay"
                                    request.sign = result.getSign()// 签名
                                    request.extData = "app data"
                                    // sendReq hands the request to the WeChat app. The outcome is
                                    // delivered later as a response, not returned here.
                                    msgApi.sendReq(request)
                                }
                            }
                        })
            }
        }
    }
}
