/*
 * Holds a user's profile, account and vehicle fields as an immutable data record, and derives the
 * two halves of the plate string in car_num by splitting it on the middle dot "·".
 */
package ixnobex.stopcar.ww.entry

/**
 * 用户信息
 */
data class UserInfo(
    val id: Long,
    val birthday: String,
    val head: String,
    val passenger_status: Int,
    val passenger_id: String,
    val p_realname_status: Int,
    val is_enable_auto_bill: Int,
    val rel_name: String,
    val idcard: String,
    val nick_name: String,
    val sign: String,
    val password: String,
    val phonenum: String,
    val regist_time: String,
    val sex: String,
    val money_remain: Double,//剩余金额
    val emerg_contatc_people: String,
    val emerg_contatc_people_phone: String,
    val jifen: Int,
    val idcard_zm_img: String,
    val idcard_fm_img: String,
    val fail_reason: String,
    val zhifubao: String,
    val weixin: String,
    val registrationId: String,
    //车辆信息
    val car_num: String,
    val car_longitude: String,
    val car_latitude: String
) {
    //车牌号前字符
    val carProvince: String
        get() {
            // Gives an empty string when car_num has no "·". Otherwise it gives the text before
            // the first dot, so "A·12345" yields "A".
            return if (car_num.indexOf("·") != -1) {
                car_num.split("·")[0]
            } else {
                ""
            }
        }

    //车牌号后字符
    val carNum: String
        get() {
            // Uses the same check as carProvince. Index 1 is the text after the first dot, so
            // "A·12345" yields "12345", and anything after a second dot is dropped.
            return if (car_num.indexOf("·") != -1) {
                car_num.split("·")[1]
            } else {
                ""
            }
        }
}
