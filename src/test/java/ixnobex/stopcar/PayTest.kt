/*
 * Checks paying a parked order: from the balance through the main screen's PayDialog, the refusal
 * that sends a short balance to top-up, PayMoneyActivity given an order, and GeTui pushes that
 * notify or open payment. Paying is pay_btn then the confirm dialog's ok, and the outcome is read
 * back from the test server's order status and user balance. The push test registers the test
 * itself on EventBus to record each UserMsg, and unregisters in finally.
 */
package ixnobex.stopcar

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.example.x.util.JsonUtils
import com.igexin.sdk.message.GTTransmitMessage
import ixnobex.stopcar.act.money.ChargeActivity
import ixnobex.stopcar.act.money.PayMoneyActivity
import ixnobex.stopcar.dialog.PayDialog
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.ww.entry.UserMsg
import ixnobex.stopcar.ww.push.GeTuiService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PayTest : AppTest() {

    /**
     * The newest PayDialog still showing; lastOrNull with isShowing skips earlier ones already
     * dismissed.
     */
    private fun payDialog() = idleUntil("pay dialog") { ShadowDialog.getShownDialogs().lastOrNull { it is PayDialog && it.isShowing } } as PayDialog

    /**
     * The confirm dialog only appears after pay_btn, so the ok click must follow it.
     */
    private fun PayDialog.payAndConfirm() {
        click(R.id.pay_btn)
        ShadowDialog.getLatestDialog().click(R.id.ok)
    }

    @Test
    fun anOrderWaitingForPaymentIsPaidFromTheBalance() {
        val phone = "13800138000"
        val order = parkedOrder(phone, 90)
        val fee = order["order_total_fee"].asDouble
        val balance = server.user(phone)["money_remain"].asDouble
        val main = main()
        val pay = payDialog()
        assertEquals(order["lot_address_desc"].asString, pay.text(R.id.address))
        assertEquals(order["lotPriceDesc"].asString, pay.text(R.id.cost))
        // The 90 passed to parkedOrder shows as 90 / 60 = 1.5h.
        assertEquals("1.5h", pay.text(R.id.stopCar_time))
        // The fee with one decimal place, e.g. 6 becomes ￥6.0.
        assertEquals("￥" + order["order_total_fee"].asBigDecimal.setScale(1), pay.text(R.id.allMoney))

        pay.click(R.id.close_dialog)
        // Closing unpaid only shows the reminder; the dialog stays open.
        assertTrue(pay.shows("您还没有支付相应费用,请先支付相关费用！") && pay.isShowing)
        // The first back brings up a notice dialog, the second dismisses it.
        pay.back()
        val notice = ShadowDialog.getLatestDialog()
        assertTrue(notice.isShowing)
        pay.back()
        assertFalse(notice.isShowing)

        pay.payAndConfirm()
        idleUntil("paid and refetched") { main.unCompleteOrder == null && !pay.isShowing }
        // After paying the order's status is 2, against the 1 it keeps when the balance is short.
        assertEquals(2, server.orders(phone)[0]["order_status"].asInt)
        assertEquals(balance - fee, server.user(phone)["money_remain"].asDouble, 0.001)
    }

    @Test
    fun aBalanceBelowTheFeeSendsTheUserToTopUp() {
        val phone = newUser()
        parkedOrder(phone, 90)
        main()
        val pay = payDialog()
        pay.click(R.id.pay_btn)
        assertEquals("余额不足,请先去充值", ShadowToast.getTextOfLatestToast())
        val charge = started()!!
        assertEquals(ChargeActivity::class.java.name, charge.component!!.className)
        // The top-up screen gets its extra, and the pay dialog is closed.
        assertTrue(charge.hasExtra(ChargeActivity.key()) && !pay.isShowing)
        assertEquals(1, server.orders(phone)[0]["order_status"].asInt)
    }

    @Test
    fun payMoneyScreenPaysTheOrderItIsGiven() {
        val phone = "13800138000"
        // The server JSON is turned into an Order so it can go into the intent extra.
        val order = JsonUtils.fromJson(parkedOrder(phone, 30).toString(), Order::class.java)
        val intent = Intent(app, PayMoneyActivity::class.java).putExtra(PayMoneyActivity.EXTRA_KEY, order)
        val screen = Robolectric.buildActivity(PayMoneyActivity::class.java, intent).setup().get()
        payDialog().payAndConfirm()
        idleUntil("paid") { screen.isFinishing }
        assertEquals(2, server.orders(phone)[0]["order_status"].asInt)
    }

    /**
     * Filled by onMessage while the push test has this instance registered on EventBus.
     */
    private val received = ArrayList<UserMsg>()

    @Subscribe
    fun onMessage(msg: UserMsg) {
        received.add(msg)
    }

    @Test
    fun aPushShowsItsTitleThenNotifiesOrOpensPayment() {
        loggedInAs(newUser())
        val main = main()
        val service = Robolectric.buildService(GeTuiService::class.java).create().get()
        // Feeds a payload straight to the service, then idles so the main-thread work it posts
        // runs before the checks.
        val push = { json: String ->
            service.onReceiveMessageData(service, GTTransmitMessage().apply { taskId = "task"; messageId = "msg"; payload = json.toByteArray() })
            idleFor(0)
        }
        EventBus.getDefault().register(this)
        try {
            push("""{"msg_type":1,"msg_title":"车辆已离开"}""")
            assertTrue(main.shows("车辆已离开"))
            val notes = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications
            assertEquals("车辆已离开", notes.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            // msg_content is itself an escaped JSON string, carrying the order id the payment
            // screen receives.
            push("""{"msg_type":6,"msg_title":"请支付","msg_content":"{\"order_id\":\"A1\"}"}""")
            val pay = started()!!
            assertEquals(PayMoneyActivity::class.java.name, pay.component!!.className)
            assertEquals("A1", (pay.getSerializableExtra(PayMoneyActivity.EXTRA_KEY) as Order).order_id)
            // Both pushes were posted as UserMsg, in the order they came.
            assertEquals(listOf(1, 6), received.map { it.msg_type })
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
