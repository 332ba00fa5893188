/*
 * Data holders for a duan entry and a jiedao record. DuanBean's distance and duration are var and
 * can be set after construction, while its other fields stay fixed once built.
 */
package ixnobex.stopcar.ww.entry

data class DuanBean(
    val id: String,
    val duan_name: String,
    val jiedao_name: String,
    val jiedao_id: String,
    val longitude: Double,
    val latitude: Double,
    val freeCount: Int,
    val lotTotalCount:Int,
    val desclotTotalCount:String,
    val desc: String,
    var distance: Float,
    var duration: Long
) {
    /**
     * This is a data class without inner, so creating one needs no DuanBean instance.
     */
    data class JieDaoBean(
        val id: String,
        val admin_id: String,
        val jiedao_add_time: String,
        val jiedao_name: String,
        val jiedao_remark: String,
        val province: String,
        val city: String,
        val qu: String,
        val lot_begin_free_minute: String,
        val lot_danjia_fee: Double,
        val lot_meici_fee: Double,
        val lot_qibu_fee: Double,
        val lot_type: Int,
        val order_free_begin_time: String,
        val order_free_end_time: String,
        val special_price: Double,
        val police_id: String
    )
}
