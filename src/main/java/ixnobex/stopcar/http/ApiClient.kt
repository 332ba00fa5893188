/*
 * Lazily creates and caches one PassengerApi and one CommonApi, each built by RetrofitClient from
 * the server address that AppConfig supplies. Each getter checks for null, then checks again
 * inside a lock on ApiClient, so racing first calls build the client only once. The address is
 * read only at that first build, so later changes to it do not reach a cached client.
 */
package ixnobex.stopcar.http

import ixnobex.stopcar.App
import ixnobex.stopcar.ww.AppConfig
import com.blankj.utilcode.util.LogUtils
import com.example.x.network.RetrofitClient

object ApiClient {
    private var passengerApi: PassengerApi? = null
    private var commonApi: CommonApi? = null

    fun getPassengerApi(): PassengerApi {
        if (passengerApi == null) {
            synchronized(ApiClient::class.java) {
                if (passengerApi == null) {
                    passengerApi = RetrofitClient()
                        .init(App.instance(), AppConfig.getServerAddress() + "ParkingLot/app/user/passenger/")
                        .create(PassengerApi::class.java)
                }
            }
        }
        return passengerApi!!
    }

    fun getCommonApi(): CommonApi {
        if (commonApi == null) {
            synchronized(ApiClient::class.java) {
                if (commonApi == null) {
                    // CommonApi's base stops at the ParkingLot/ root, so its own paths carry the
                    // app/ prefix themselves.
                    val retrofit=RetrofitClient()
                        .init(App.instance(), AppConfig.getServerAddress() + "ParkingLot/")
                    LogUtils.e(AppConfig.getServerAddress() + "ParkingLot/")
                    commonApi=retrofit.create(CommonApi::class.java)
                }
            }
        }
        return commonApi!!
    }

}
