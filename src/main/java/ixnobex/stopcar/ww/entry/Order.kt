/*
 * Models a parking order as a serializable data class and derives a display string for its parking
 * duration. The stored duration is used as seconds, or elapsed time since the start is computed
 * when it is zero.
 */
package ixnobex.stopcar.ww.entry

import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.x.util.NumberFormatUtil
import java.io.Serializable

data class Order(     var id: Long,

                      var order_id: String,

                      var order_status: Int,

                      var passenger_id: String,

                      var lot_number: String,//车位编号

                      var lot_type: Int,

                      var order_scan_time: String,

                      var order_start_time: String,

                      var order_end_time: String,

                      var order_total_fee: String,

                      var order_parking_total_time: Double,

                      var lot_danjia_fee: Double,

                      var lot_meici_fee: Double,

                      var lot_qibu_fee: String,

                      var lot_begin_free_minute: Int,

                      var order_total_tiem: Int,

                      var lot_address_desc: String,

                      var lotPriceDesc: String,

                      var lot: LotBean
) : Serializable {
    //计算停车时长的显示文本（秒/分钟/小时），时长为空时按开始时间计算
    val order_parking_total_time_by_hour: String get() {
        var total_time = order_parking_total_time
        // A zero stored duration with a non-empty start time falls back to live elapsed time.
        if ((EmptyUtils.isEmpty(order_parking_total_time) || 0.0 == order_parking_total_time) && EmptyUtils.isNotEmpty(order_start_time)) {
            // Seconds from order_start_time until now; the start string must parse in TimeUtils'
            // default pattern.
            total_time = TimeUtils.getTimeSpan(TimeUtils.getNowString(), order_start_time, 1000).toDouble()
        }

        // For example, 45 gives "0s", 150 formats 2.5 with no decimals plus "min", and 5400 gives
        // "1.5h". NaN fails every test and returns "0".
        return if (total_time < 60) {
            "0" + "s"
        } else if (total_time < 3600) {
            NumberFormatUtil.format(((total_time / 60).toString()), 0) + "min"
        } else if (total_time >= 3600) {
            NumberFormatUtil.format((total_time / 3600).toString(), 1) + "h"
        } else ("0")
    }
}
