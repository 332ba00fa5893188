/*
 * Each rule is checked with one small input: a four-digit lot number, two parking times and one
 * replaced token.
 */
package ixnobex.stopcar

import com.example.x.util.JsonUtils
import ixnobex.stopcar.act.account.LoginActivity
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.ww.support.groupByFour
import ixnobex.stopcar.ww.support.token
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The rules the order screens show their numbers by, and the refusal that sends the user back to the login.
 */
class RulesTest : AppTest() {

    @Test
    fun aLotNumberOfOneGroupHasNoSpaceAndParkingTimeShowsSecondsOrMinutes() {
        assertEquals("3101", "3101".groupByFour())
        fun timeText(seconds: Int) = JsonUtils.fromJson("{\"order_parking_total_time\":$seconds}", Order::class.java)
                .order_parking_total_time_by_hour
        // 59 s shows as 0s and 150 s as 3min.
        assertEquals("0s", timeText(59))
        assertEquals("3min", timeText(150))
    }

    @Test
    fun aRequestRefusedForAStaleLoginOpensTheLoginScreen() {
        loggedInAs("13800138000")
        // The stored login stays, but its token is replaced, so the main screen's first request is
        // refused.
        app.token = "stale"
        main()
        assertEquals(LoginActivity::class.java.name, idleUntil("the login screen") { started() }.component!!.className)
    }
}
