package ixnobex.stopcar.act.history

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.getCurrentUserInfo
import ixnobex.stopcar.ww.support.groupByFour
import ixnobex.stopcar.ww.support.setToolbarTitle
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.loadImage
import com.example.x.util.MoneyFormatter
import com.makeramen.roundedimageview.RoundedImageView

class HistoryDetailActivity : BaseActivity() {
    override fun preInit() {
        super.preInit()
        setWrapInRefresh(true)
    }

    override fun initViews() {
        addLeftBackButton(this, null, null)
        setToolbarTitle(this, "")
    }

    override fun loadData2() {

    }

    override fun setupContent() {
        ApiClient.instance.
                getOrderDetail(intent.getStringExtra(ExtraKey.key())).applySchedulers()
                .compose(this.bindToLifecycle())
                .subscribe(object : BaseObserver<Dto<Order>>(isShowDialog = false) {
                    override fun onSuccess(msg: Dto<Order>?) {
                        showOrderInfo(msg!!.dataList[0])
                        refreshLayout!!.l()
                    }
                })
    }

    override val layoutId: Int
        get() = R.layout.act_history_detail


    companion object ExtraKey {
        private var orderIdExtra = "ORDERID"

        fun key(): String = orderIdExtra
    }

    private fun showOrderInfo(order: Order) {
        val userInfo: UserInfo? = getCurrentUserInfo(this)
        loadImage(findViewById<RoundedImageView>(R.id.header), userInfo!!.head)
        findViewById<TextView>(R.id.phone_num).text = "${userInfo.phonenum.substring(0, 3)} **** ${userInfo.phonenum.substring(userInfo.phonenum.length - 4, userInfo.phonenum.length)}"
        findViewById<TextView>(R.id.lot_number).text = "" + groupByFour(order.lot_number)

        findViewById<TextView>(R.id.order_total_fee).text =
                SpanUtils().append("")
                        .setFontSize(32, true)
                        .append(MoneyFormatter.format(order.order_total_fee, 1))
                        .setFontSize(52, true)
                        .create()
        findViewById<TextView>(R.id.order_parking_total_time).text =
                order.order_parking_total_time_by_hour
        findViewById<TextView>(R.id.lotdesc).text = order.lotPriceDesc
    }
}
