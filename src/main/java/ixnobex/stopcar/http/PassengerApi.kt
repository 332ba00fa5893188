/*
 * Declares the passenger endpoints, resolved against the ParkingLot/app/user/passenger/ base that
 * ApiClient gives this interface, each returning an RxJava Observable of a Dto wrapper. They cover
 * the account (login, logout, registration, password resets, phone and plate changes,
 * cancellation), orders (details, unfinished, history, payment), lots and road sections, feedback,
 * system config and app updates. Login, registerNext and resetPasswordByFind send the password as
 * a form field but the phone number and SMS code as query parameters. Because they carry a @Field,
 * these calls must be @FormUrlEncoded.
 */
package ixnobex.stopcar.http

import ixnobex.stopcar.ww.entry.DuanBean
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.ww.entry.SystemConfig
import ixnobex.stopcar.ww.entry.UpdateBean
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every path here is relative, so each resolves under the base URL set by
 * ApiClient.getPassengerApi. In Retrofit, a leading slash would instead resolve against the host
 * root.
 */
interface PassengerApi {

    /*
                 passenger api
      */

    @GET("app_loginout_aut")
    fun logout(): Observable<Dto<Any>>

    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("app_login")
    fun login(
        @Query("phonenum") phone: String,
        @Field("password") pwd: String
    ): Observable<Dto<UserInfo>>

    /**
     * 获取用户信息
     */
    @GET("app_my_info_aut")
    fun getUserInfo(): Observable<Dto<UserInfo>>


    /**
     *设置自动支付
     */
    @GET("app_set_autobill_aut")
    fun setAutoBill(
        @Query("is_enable_auto_bill") isBillEnabled: String
    ): Observable<Dto<Any>>

    /**
     * 修改用户登记个信息（绑定RegistrationID）
     */
    @GET("app_update_aut")
    fun updateProfile(
        @Query("head") head: String,
        @Query("registrationId") registrationId: String
    ): Observable<Dto<Any>>

    /**
     * 根据短信重置密码
     */
    @FormUrlEncoded
    @POST("app_reset_find_pass")
    fun resetPasswordByFind(
        @Field("password") password: String,
        @Query("phonenum") phonenum: String,
        @Query("msgcode") msgCode: String
    ): Observable<Dto<Any>>

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("app_reset_pass_aut")
    fun resetPassword(
        @Field("newpassword") newPassword: String,
        @Field("oldpassword") oldPassword: String
    ): Observable<Dto<Any>>

    /**
     * 注销
     */
    @GET("app_zhuxiao_aut")
    fun cancelAccount(
        @Query("phonenum") phone: String,
        @Query("msgcode") code: String

    ): Observable<Dto<Any>>

    /**
     * 注册下一步
     */
    @FormUrlEncoded
    @POST("app_regist_next")
    fun registerNext(
        @Query("phonenum") phone: String,
        @Field("password") pwd: String,
        @Query("msgcode") code: String,
        @Query("car_num") carNum: String

    ): Observable<Dto<Any>>

    /**
     * 获取系统配置
     */
    @GET("app_sys_getconfig")
    fun getSystemConfig(@Query("city_code") code: String): Observable<Dto<SystemConfig>>

    /**
     * 获取订单详情
     */
    @GET("app_orders_detail_aut")
    fun getOrderDetail(@Query("order_id") orderId: String): Observable<Dto<Order>>

    /**
     * Sends no parameters, and the payload is typed Dto<Order>, the same as the single-order
     * detail call.
     */
    @GET("app_orders_nocomp_list_aut")
    fun getUnfinishedOrders(): Observable<Dto<Order>>

    /**
     * Index and count are strings placed verbatim in the query, so callers convert numbers
     * themselves. For example, index 2 and count 10 become index=2&count=10.
     */
    @GET("app_history_order_list_aut")
    fun getOrderHistory(@Query("index") index: String, @Query("count") count: String): Observable<Dto<Order>>

    /**
     * 支付订单
     */
    @GET("app_pay_aut")
    fun payOrder(@Query("order_id") orderId: String): Observable<Dto<Any>>

    /**
     * 反馈
     */
    @GET("app_user_feedback")
    fun sendFeedback(
        @Query("feedback_type") type: String,
        @Query("content") content: String
    ): Observable<Dto<Any>>


    /**
     * 获取车位建议价格
     */
    @GET("app_get_suggest_price")
    fun getSuggestPrice(
        @Query("lot_number") duanId: String,
        @Query("park_time") time: String
    ): Observable<Dto<Any>>

    /**
     * 更新车牌
     */
    @GET("app_update_carnum_aut")
    fun updateCarNum(
        @Query("car_num") carNum: String,
        @Query("phonenum") phonenum: String,
        @Query("msgcode") msgcode: String
    ): Observable<Dto<Any>>


/**
 * 扫码
 */
    @GET("app_saoma_aut")
    fun scanLotCode(@Query("lot_number") lotNumber: String): Observable<Dto<Any>>

    /**
     *修改手机
     */
    @GET("app_change_phone_aut")
    fun changePhone(
        @Query("msgcode") msgCode: String,
        @Query("newphone") newPhone: String
    ): Observable<Dto<Any>>

    /**
     * 获取APP更新内容
     */
    @GET("app_update")
    fun getAppUpdate(): Observable<Dto<UpdateBean>>

    /**
     * Looks up road sections by name; getDuansInRange below finds them by position instead. It
     * sends longitude, latitude and an integer range, so 120.1, 30.2 and 500 become
     * longitude=120.1&latitude=30.2&range=500.
     */
    @GET("app_query_duan")
    fun queryDuan(@Query("duan_name") duanName: String): Observable<Dto<DuanBean>>

    /**
     * 获取范围内的路段
     */
    @GET("app_duans_range")
    fun getDuansInRange(
        @Query("longitude") longitude: Double,
        @Query("latitude") latitude: Double,
        @Query("range") range: Int
    ): Observable<Dto<DuanBean>>

}
