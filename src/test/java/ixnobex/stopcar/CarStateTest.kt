/*
 * Drives CarStateActivity with an order id in its intent. For a real order, from a scanned lot the
 * server lets the car leave after 95 minutes, it checks the shown time, fee, lot text and plate.
 * It also checks that navigate starts FindMyCarPositionActivity with the lot's coordinates. For an
 * unknown id it checks the toast and the snackbar.
 */
package ixnobex.stopcar

import android.content.Intent
import android.support.design.widget.Snackbar
import com.amap.api.navi.model.NaviLatLng
import ixnobex.stopcar.act.mycar.FindMyCarPositionActivity
import ixnobex.stopcar.act.stopcar.CarStateActivity
import ixnobex.stopcar.http.ApiClient
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class CarStateTest : ParkTest() {

    private fun carState(orderId: String) = Robolectric.buildActivity(CarStateActivity::class.java,
            Intent(app, CarStateActivity::class.java).putExtra(CarStateActivity.getOrderIdKey(), orderId)).setup().get()

    @Test
    fun theOrderIsShownAndNavigateOpensTheRouteToTheLot() {
        val phone = newUser()
        loggedInAs(phone)
        ApiClient.getPassengerApi().scanLotCode("3102020001").blockingFirst()
        server.carLeft("3102020001", 95)
        locate()
        val act = carState(server.orders(phone)[0]["order_id"].asString)
        // The lot number is shown in groups of 4, 4 and 2 digits; the total time, 95 / 60 = 1.58
        // h, shows as 1.6h.
        idleUntil("the order") { act.text(R.id.lot_number) == "3102 0200 01" }
        // 95 min: start fee 6 + per-time fee 1 + one more hour 4
        assertEquals(listOf("1.6h", "11.00", price201, "沪A12345"),
                listOf(R.id.order_parking_total_time, R.id.order_total_fee, R.id.lotdesc, R.id.car_num).map { act.text(it) })

        act.click(R.id.login)
        val route = idleUntil("the route") { started() }
        assertEquals(FindMyCarPositionActivity::class.java.name, route.component!!.className)
        val lot = route.getParcelableExtra<NaviLatLng>(FindMyCarPositionActivity.endKey())!!
        assertEquals(listOf(31.23, 121.4765), listOf(lot.latitude, lot.longitude))
    }

    @Test
    fun withoutAnOrderNavigateAsksToPullToRefresh() {
        loggedInAs("13900139000")
        // The server does not know this id, so the screen toasts and navigate only shows a
        // snackbar.
        val act = carState("20240101000000")
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "订单不存在" }
        act.click(R.id.login)
        assertNotNull(act.find { it is Snackbar.SnackbarLayout })
    }
}
