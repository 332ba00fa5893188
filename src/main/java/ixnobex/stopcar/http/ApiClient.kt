package ixnobex.stopcar.http

import ixnobex.stopcar.App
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
                        .init(App.getInstance(), "http://203.0.113.10:8080/ParkingLot/app/user/passenger/")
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
                    val retrofit=RetrofitClient()
                        .init(App.getInstance(), "http://203.0.113.10:8080/ParkingLot/" )
                    LogUtils.e("http://203.0.113.10:8080/ParkingLot/")
                    commonApi=retrofit.create(CommonApi::class.java)
                }
            }
        }
        return commonApi!!
    }

}
