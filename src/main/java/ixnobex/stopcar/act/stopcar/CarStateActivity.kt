/*
 * Shows the details of one parking order and lets the user navigate to the parked car.
 * setupContent reads an order id from the launching intent and fetches that order's detail from
 * the passenger API. On success it stores the order in the order field, fills the text views
 * through showOrder and ends the pull-to-refresh. The login view's click handler, set in loadData,
 * reads that shared order field. It opens FindMyCarPositionActivity only after a fetch has
 * succeeded, and otherwise asks the user to refresh.
 */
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
import ixnobex.stopcar.ww.support.userInfo
import ixnobex.stopcar.ww.support.groupByFour
import ixnobex.stopcar.ww.support.setToolbarTitle
import ixnobex.stopcar.util.DateUtils
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.amap.api.navi.model.NaviLatLng
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.startActivityWithAnim
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class CarStateActivity : BaseActivity() {
    private val order_parking_total_time by lazy { findViewById<TextView>(R.id.order_parking_total_time) }
    private val lotdesc by lazy { findViewById<TextView>(R.id.lotdesc) }
    private val order_total_fee by lazy { findViewById<TextView>(R.id.order_total_fee) }
    private val lot_number by lazy { findViewById<TextView>(R.id.lot_number) }
    private val car_num by lazy { findViewById<TextView>(R.id.car_num) }
    private val car_stop_time by lazy { findViewById<TextView>(R.id.car_stop_time) }
    private val login by lazy { findViewById<View>(R.id.login) }


    override fun getLayoutId(): Int {
        return R.layout.act_car_state
    }

    override fun setupContent() {


        ApiClient.getPassengerApi().apply {
            // The id is read from the intent extra stored under getOrderIdKey(), so any caller
            // launching this screen must put the id under that same key.
            val orderId = intent.getStringExtra(getOrderIdKey())
            val orderDetail = getOrderDetail(orderId)
            orderDetail.applySchedulers().bindToLifecycle(this@CarStateActivity)
                    .subscribe(object :BaseObserver<Dto<Order>>(false){
                        override fun onSuccess(t: Dto<Order>?) {
                            // Only the first entry of dataList is used; the !! and the index mean
                            // a null body or an empty list throws instead of showing anything.
                            order = t!!.dataList[0]
                            showOrder(order!!)
                            // The !! assumes the refresh wrapper requested through wrapInRefresh
                            // in preInit is present when the response arrives.
                            refreshLayout!!.finishRefresh()

                        }
                    })

        }
    }

    private fun showOrder(order: Order) {
        order_parking_total_time.setText(order.order_parking_total_time_by_hour)
        lotdesc.setText(order.lotPriceDesc)
        // The fee text is cleared when a start time exists, then overwritten whenever a fee is
        // present, so a present fee always ends up displayed.
        if (EmptyUtils.isNotEmpty(order.order_start_time)) {
            order_total_fee.setText("")
        }
        if (EmptyUtils.isNotEmpty(order.order_total_fee)){
            order_total_fee.setText("${order.order_total_fee}")
        }

        lot_number.setText("${order.lot_number.groupByFour()}")
        // The plate comes from the logged-in user's info, not from the order, and userInfo!!
        // throws if no user is stored.
        car_num.setText(userInfo!!.car_num)
        car_stop_time.setText(DateUtils.convertDateString(order.order_start_time, ""))

    }

    override fun preInit() {
        super.preInit()
        wrapInRefresh = true
    }



    var order: Order?=null
    override fun loadData() {
        login.setOnClickListener {

            // order stays null until the detail request succeeds, so a tap before that, or after a
            // failed request, only shows a snackbar asking the user to pull down and retry.
            if (order!=null){
                val bundle = Bundle()
                bundle.putSerializable(FindMyCarPositionActivity.orderKey(), order)
                // The route starts at the current city's coordinates and ends at the order's lot;
                // currentCity!! throws if no city has been set.
                bundle.putParcelable(FindMyCarPositionActivity.startKey(),NaviLatLng(App.instance().currentCity!!.latitude,App.instance().currentCity!!.longitude))
                bundle.putParcelable(FindMyCarPositionActivity.endKey(),NaviLatLng(order!!.lot.latitude,order!!.lot.longitude))
                startActivityWithAnim(FindMyCarPositionActivity::class.java,bundle, it)
            } else {
                SnackbarUtils.with(it).setMessage("请下拉刷新重试").show()
            }
        }
    }

    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)

    }

    companion object {
        /**
         * The key is shared between this screen and its callers through getOrderIdKey().
         */
        private var orderIdKey = "ORDERID"


        fun getOrderIdKey(): String {
            return orderIdKey
        }



    }
}
