/*
 * Creates eleven paid orders for a fixed user and drives HistoryActivity's paging. The list starts
 * empty, a tap reloads it, and the first page holds 10. A drag up loads the 11th, a further drag
 * shows the no-more message, and a drag down reloads the first page. A row then opens
 * HistoryDetailActivity with its order id, where the lot number and masked phone are checked.
 */
package ixnobex.stopcar

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ixnobex.stopcar.act.history.HistoryActivity
import ixnobex.stopcar.act.history.HistoryDetailActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.ww.adapter.HistoryAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric.buildActivity

/** The history pages through the user's orders on the server; a row opens its detail. */
class HistoryTest : AppTest() {

    @Test
    fun emptyViewRefreshesDragsLoadTheNextOffsetAndReloadAndARowOpensItsOrder() {
        // A fixed number, so the detail's masked phone can be checked as 135 **** 5001.
        val phone = newUser("13500135001")
        val api = ApiClient.getPassengerApi()
        loggedInAs(phone)
        val history = buildActivity(HistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)!!
        val refresh = list.parent.parent as SmartRefreshLayout
        val rows = list.adapter as HistoryAdapter
        idleUntil("the empty history") { !refresh.isRefreshing }

        val lot = server.freeLots().last()
        // Each pass parks at the lot, leaves after 0 minutes and pays, giving 11 finished orders:
        // one more than a page.
        repeat(11) {
            api.scanLotCode(lot).blockingFirst()
            server.carLeft(lot, 0)
            api.payOrder(server.orders(phone)[0]["order_id"].asString).blockingFirst()
        }
        (list.row(0) as ViewGroup).getChildAt(0).performClick()
        idleUntil("the first page") { rows.data.size == 10 }
        list.drag(refresh, -1)
        idleUntil("the second page") { rows.data.size == 11 }
        list.drag(refresh, -1)
        idleUntil("no more") { history.shows("没有更多数据了,别拉了") }
        list.drag(refresh, 1)
        idleUntil("the first page again") { rows.data.size == 10 && !refresh.isRefreshing }

        list.row(1).performClick()
        val opened = started(HistoryDetailActivity::class.java.name)!!
        // Row 1 opens the second of the server's orders for this user.
        assertEquals(server.orders(phone)[1]["order_id"].asString, opened.getStringExtra("ORDERID"))
        val detail = buildActivity(HistoryDetailActivity::class.java, opened).setup().get()
        // The detail shows the lot number in groups of 4 digits.
        idleUntil("the order") { detail.text(R.id.lot_number) == lot.chunked(4).joinToString(" ") }
        assertEquals("135 **** 5001", detail.text(R.id.phone_num))
    }

    /** Scrolls the list to its end (up) or top (down), then drags a finger that way across the refresh layout. */
    private fun RecyclerView.drag(refresh: SmartRefreshLayout, down: Int) {
        // Up needs the last row shown and down the first, so the layout sees the list at its end
        // or top.
        scrollToPosition(if (down > 0) 0 else adapter!!.itemCount - 1)
        idleFor(100)
        val x = refresh.width / 2f
        val y = refresh.height / 2f
        for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 200, MotionEvent.ACTION_UP to 200)) {
            // The finger moves 200 px, downward when down is 1 and upward when it is -1.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y + dy * down, 0))
        }
    }
}
