package ixnobex.stopcar

import android.app.*
import android.content.Intent
import android.os.Looper
import android.support.design.widget.Snackbar
import android.view.*
import android.widget.TextView
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.ww.map.LocationService
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** What the tests of finding, scanning and parking share. */
abstract class ParkTest : AppTest() {

    val app get() = App.instance()

    /** Price text of the 西藏中路 segments 201 and 202. */
    val price201 = "前10分钟免费，首小时6.00元，之后每小时4.00元，每次另收1.00元"

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets time pass on the main looper (animations, delays) until the condition holds. */
    fun waitFor(what: String, condition: () -> Boolean) = idleUntil(what) { idle(100); condition() }

    /** The next screen the app starts. */
    fun nextStarted(what: String): Intent {
        waitFor(what) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()
    fun Dialog.click(id: Int) = findViewById<View>(id)!!.performClick()

    fun Activity.showsSnackbar(): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        fun View.has(): Boolean = this is Snackbar.SnackbarLayout || this is ViewGroup && (0 until childCount).any { getChildAt(it).has() }
        return window.decorView.has()
    }

    /** Runs the LocationService the main screen starts until it has set the current city. */
    fun locate() {
        Robolectric.buildService(LocationService::class.java).create()
        idleUntil("the location") { app.currentCity != null }
    }

    /** A new user, registered (SMS code, then registerNext) and logged in. */
    fun freshUser(phone: String): String {
        val api = server.address() + "ParkingLot/app/"
        URL(api + "common/app_msg_send?phonenum=$phone").readText()
        URL(api + "user/passenger/app_regist_next?phonenum=$phone&password=123456&car_num=A12345&msgcode=" + server.smsCode(phone)).readText()
        loggedInAs(phone)
        return phone
    }

    /** Back on the main screen with the user's order at the lot. */
    fun parked(phone: String, lot: String) {
        assertEquals(MainActivity::class.java.name, nextStarted("the main screen").component!!.className)
        assertEquals(lot, server.orders(phone)[0]["lot_number"].asString)
    }
}
