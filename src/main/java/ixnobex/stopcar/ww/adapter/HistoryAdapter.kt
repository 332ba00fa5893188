/*
 * Shows each past order as a row: start time trimmed to minutes, total fee through
 * NumberFormatUtil, parking duration, address and a coloured status label. Tapping a row opens
 * HistoryDetailActivity with the order's id in a Bundle. No other state is kept; every value comes
 * from the Order bound to that row.
 */
package ixnobex.stopcar.ww.adapter

import ixnobex.stopcar.R
import ixnobex.stopcar.act.history.HistoryDetailActivity
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.util.DateUtils
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.x.adapter.BaseListAdapter
import com.example.x.util.NumberFormatUtil

class HistoryAdapter : BaseListAdapter<Order, BaseViewHolder>(R.layout.item_history) {


    override fun convert(holder: BaseViewHolder?, order: Order?) {
        // The start time string is converted to the yyyy-MM-dd HH:mm pattern before display.
        holder!!.setText(R.id.order_start_time,DateUtils.convertDateString(order!!.order_start_time,"yyyy-MM-dd HH:mm"))
        holder.setText(R.id.lot_charge_price, "停车费用：" + NumberFormatUtil.format(order.order_total_fee, 1) + "元")
        holder.setText(R.id.lot_begin_free_minute, "停车时长：" + order.order_parking_total_time_by_hour)
        holder.setText(R.id.lot_address_name, "停车地点：" + order.lot_address_desc)
        val tvStatus = holder.getView<TextView>(R.id.state)

        // Status 0 is in progress, 1 is finished but unpaid and 2 is finished and paid. Any other
        // value leaves the label with whatever text and colour the recycled view last had.
        if (order.order_status == 0) {
            tvStatus.setText("进行中")
            tvStatus.setTextColor(Color.parseColor("#66CD00"))
        } else if (order.order_status == 1) {
            tvStatus.setText("完成未付款")
            tvStatus.setTextColor(Color.parseColor("#F55959"))
        } else if (order.order_status == 2) {
            tvStatus.setText("完成已付款")
            tvStatus.setTextColor(Color.parseColor("#A1A1A1"))
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            // The id goes under the key that HistoryDetailActivity.key() returns, so the detail
            // screen can read it back with that same key.
            bundle.putString(HistoryDetailActivity.key(), order!!.order_id)
            startActivity(HistoryDetailActivity::class.java, bundle)
        })
    }
}
