/*
 * Loads one order by the id passed in the launching intent and shows it with the signed-in user's
 * avatar and masked phone number. setupContent starts the request and binds it to the activity
 * lifecycle. On success, showOrderInfo renders the first entry of the response list and the
 * refresh indicator is stopped. preInit turns on wrapInRefresh, and the success handler relies on
 * refreshLayout being non-null at that point.
 */
package ixnobex.stopcar.act.history

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.userInfo
import ixnobex.stopcar.ww.support.groupByFour
import ixnobex.stopcar.ww.support.setToolbarTitle
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.loadImage
import com.example.x.util.NumberFormatUtil
import com.makeramen.roundedimageview.RoundedImageView

class HistoryDetailActivity : BaseActivity() {
    override fun preInit() {
        super.preInit()
        wrapInRefresh = true
    }

    override fun initViews() {
        addLeftBackButton(null, null)
        setToolbarTitle("")
    }

    override fun loadData() {

    }

    override fun setupContent() {
        ApiClient.getPassengerApi().
                getOrderDetail(intent.getStringExtra(ExtraKey.key())).applySchedulers()
                .compose(this.bindToLifecycle())
                .subscribe(object : BaseObserver<Dto<Order>>(false) {
                    override fun onSuccess(dto: Dto<Order>?) {
                        // Only the first element of dataList is shown. A null dto or an empty list
                        // throws here.
                        showOrderInfo(dto!!.dataList[0])
                        refreshLayout!!.finishRefresh()
                    }
                })
    }

    override fun getLayoutId(): Int
        = R.layout.act_history_detail


    companion object ExtraKey {
        /**
         * Callers must store the order id in the intent under this extra name, which key()
         * returns.
         */
        private var orderIdExtra = "ORDERID"

        fun key(): String = orderIdExtra
    }

    private fun showOrderInfo(order: Order) {
        val userInfo: UserInfo? = this.userInfo
        findViewById<RoundedImageView>(R.id.header).loadImage(userInfo!!.head)
        // Keeps the first three and the last four digits, so 12345678901 becomes 123 **** 8901. A
        // number shorter than four characters makes substring throw.
        findViewById<TextView>(R.id.phone_num).text = "${userInfo.phonenum.substring(0, 3)} **** ${userInfo.phonenum.substring(userInfo.phonenum.length - 4, userInfo.phonenum.length)}"
        findViewById<TextView>(R.id.lot_number).text = "" + order.lot_number.groupByFour()

        findViewById<TextView>(R.id.order_total_fee).text =
                SpanUtils().append("")
                        .setFontSize(32, true)
                        .append(NumberFormatUtil.format(order.order_total_fee, 1))
                        .setFontSize(52, true)
                        .create()
        findViewById<TextView>(R.id.order_parking_total_time).text =
                order.order_parking_total_time_by_hour
        findViewById<TextView>(R.id.lotdesc).text = order.lotPriceDesc
    }
}
