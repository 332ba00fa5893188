/*
 * Declares the Retrofit endpoints resolved against the ParkingLot/ base that ApiClient gives this
 * interface: an SMS code request, WeChat Pay signing with describe, trade number, fee and orderNo
 * as query values, and a multipart file upload. Each returns an RxJava Observable of a Dto
 * wrapper.
 */
package ixnobex.stopcar.http

import ixnobex.stopcar.ww.entry.FileBean
import ixnobex.stopcar.ww.entry.WhatPayBean
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import io.reactivex.Observable
import okhttp3.RequestBody
import java.util.HashMap
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query

interface CommonApi {


    /**
     * Phone number and iden both go in the query string, and the result is Dto<Any>, so no typed
     * payload comes back.
     */
    @GET("app/common/app_msg_send")
    fun sendSmsCode(
        @Query("phonenum") number: String,
        @Query("iden") iden: String
    ): Observable<Dto<Any>>

    /**
     *微信支付
     */
    @GET("app/weixinpay/sign")
    fun createWeixinPay(
        @Query("body") describe: String,
        @Query("out_trade_no") outTradeNo: String,
        @Query("total_fee") totalPrice: String,
        @Query("attach") orderNo: String
    ): Observable<Dto<WhatPayBean>>
    /**
     * 上传
     */
    @Multipart
    @POST("app/AppFileUpload")
    fun uploadFile(@PartMap map: HashMap<String, RequestBody>): Observable<Dto<FileBean>>

}
