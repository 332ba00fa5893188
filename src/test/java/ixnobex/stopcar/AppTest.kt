package ixnobex.stopcar

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.example.x.util.JsonUtils
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.ww.support.saveUserInfo
import ixnobex.stopcar.ww.support.token
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parkingserver.ParkingServer
import java.time.Duration

/**
 * Runs the app under Robolectric against the parking-server replacement, started once on a free port,
 * with the steps a user takes on its screens and dialogs.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val server: ParkingServer by lazy { ParkingServer.start(0) }
    }

    val app: App get() = App.instance()

    @Before
    fun pointAtServer() {
        System.setProperty("stopcar.server", server.address())
        // The user has granted what BaseActivity asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Lets main-looper time pass (network answers arrive on other threads) until the value is there: true or not null. */
    fun <T : Any> idleUntil(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            idleFor(100)
            value()?.takeIf { it != false }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Runs the main looper with its clock moved on by [ms]. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A user that is logged in already: the stored token and user, as the login screen leaves them. */
    fun loggedInAs(phone: String): UserInfo {
        app.token = server.tokenFor(phone)
        val user = JsonUtils.fromJson(server.user(phone).toString(), UserInfo::class.java)
        app.saveUserInfo(user)
        return user
    }

    /** The launcher screen, started as the app starts it. */
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** A newly registered user (password 123456, plate 沪A12345, balance 0): its orders are the test's own. */
    fun newUser(phone: String = "15" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')): String {
        ApiClient.getCommonApi().sendSmsCode(phone, "0").blockingFirst()
        ApiClient.getPassengerApi().registerNext(phone, "123456", server.smsCode(phone), "沪A12345").blockingFirst()
        return phone
    }

    /** Logs in and parks; after [minutes] the car leaves and the order waits for payment. */
    fun parkedOrder(phone: String, minutes: Long? = null): JsonObject {
        loggedInAs(phone)
        val lot = server.freeLots()[0]
        check(ApiClient.getPassengerApi().scanLotCode(lot).blockingFirst().state == 1)
        return if (minutes == null) server.orders(phone)[0] else server.carLeft(lot, minutes)
    }

    /** The newest activity started, for the class name or action if given; drops every one started so far. */
    fun started(what: String? = null): Intent? = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .firstOrNull { what == null || it.component?.className == what || it.action == what }

    private fun <T : View> Window.Callback.view(id: Int): T =
            (if (this is Dialog) findViewById<T>(id) else (this as Activity).findViewById<T>(id))!!

    /** On a screen or dialog: taps the view, reads its text, types into it, presses back. */
    fun Window.Callback.click(id: Int) = view<View>(id).performClick()

    fun Window.Callback.text(id: Int) = view<TextView>(id).text.toString()

    fun Window.Callback.type(id: Int, text: String) = view<EditText>(id).setText(text)

    fun Window.Callback.back() = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    /** The first view on the screen or dialog (a snackbar too) that passes the check, once animations ran. */
    fun Window.Callback.find(check: (View) -> Boolean): View? {
        idleFor(500)
        fun View.first(): View? = if (check(this)) this else
            (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).first() } }
        return ((this as? Activity)?.window ?: (this as Dialog).window!!).decorView.first()
    }

    fun Window.Callback.shows(text: String) = find { it is TextView && text in it.text } != null

    /** The row at the position, after a layout pass tall enough for every row. */
    fun RecyclerView.row(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
