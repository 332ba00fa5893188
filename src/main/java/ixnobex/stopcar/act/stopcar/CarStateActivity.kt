package ixnobex.stopcar.act.stopcar

import ixnobex.stopcar.App
import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.act.history.HistoryDetailActivity
import ixnobex.stopcar.act.mycar.FindMyCarPositionActivity
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.getCurrentUserInfo
import ixnobex.stopcar.ww.support.groupByFour
import ixnobex.stopcar.ww.support.setToolbarTitle
import ixnobex.stopcar.ww.util.convertDateString
import android.os.Bundle
import com.amap.api.navi.model.NaviLatLng
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.startActivityWithCustomAnim
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.act_car_state.*

class CarStateActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.act_car_state
    }

    override fun setupContent() {


        ApiClient.passengerApi.apply {
            val orderId = intent.getStringExtra(HistoryDetailActivity.ORDER_ID_KEY)
            val orderDetail = getOrderDetail(orderId)
            orderDetail.applySchedulers().bindToLifecycle(this@CarStateActivity)
                    .subscribe(object :BaseObserver<Dto<Order>>(false){
                        override fun onSuccess(t: Dto<Order>?) {
                            order = t!!.dataList[0]
                            showOrder(order!!)
                            refreshLayout!!.l()

                        }
                    })

        }
    }

    private fun showOrder(order: Order) {
        order_parking_total_time.setText(order.order_parking_total_time_by_hour)
        lotdesc.setText(order.lotPriceDesc)
        if (EmptyUtils.isNotEmpty(order.order_start_time)) {
            order_total_fee.setText("")
        }
        if (EmptyUtils.isNotEmpty(order.order_total_fee)){
            order_total_fee.setText("${order.order_total_fee}")
        }

        lot_number.setText("${order.lot_number.groupByFour()}")
        car_num.setText(getCurrentUserInfo(this)!!.car_num)
        car_stop_time.setText(order.order_start_time.convertDateString(""))

    }

    override fun preInit() {
        super.preInit()
        wrapInRefresh = true
    }



    var order: Order?=null
    override fun loadData2() {
        login.setOnClickListener {

            if (order!=null){
                val bundle = Bundle()
                bundle.putSerializable(FindMyCarPositionActivity.orderKey(), order)
                bundle.putParcelable(FindMyCarPositionActivity.currentLatLngKey(),NaviLatLng(App.getInstance().currentCity!!.latitude,App.getInstance().currentCity!!.longitude))
                bundle.putParcelable(FindMyCarPositionActivity.orderLatLngKey(),NaviLatLng(order!!.lot.latitude,order!!.lot.longitude))
                startActivityWithCustomAnim(FindMyCarPositionActivity::class.java,bundle, views = it)
            } else {
                SnackbarUtils.with(it).setMessage("请下拉刷新重试").show()
            }
        }
    }

    override fun initViews() {
        setToolbarTitle(this, "")
        addLeftBackButton(this, null, null)

    }

    companion object {
        private var orderIdKey = "ORDERID"


        fun getOrderIdKey(): String {
            return orderIdKey
        }



    }
}
