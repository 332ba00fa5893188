package ixnobex.stopcar

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.example.x.util.JsonUtils
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.ww.support.saveUserInfo
import ixnobex.stopcar.ww.support.token
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parkingserver.ParkingServer
import java.time.Duration

/**
 * Runs the app under Robolectric against the parking-server replacement, started once on a free port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val server: ParkingServer by lazy { ParkingServer.start(0) }
    }

    @Before
    fun pointAtServer() {
        System.setProperty("stopcar.server", server.address())
        // The user has granted what BaseActivity asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** A user that is logged in already: the stored token and user, as the login screen leaves them. */
    fun loggedInAs(phone: String): UserInfo {
        val app = App.instance()
        app.token = server.tokenFor(phone)
        val user = JsonUtils.fromJson(server.user(phone).toString(), UserInfo::class.java)
        app.saveUserInfo(user)
        return user
    }

    /** The launcher screen, started as the app starts it. */
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** A newly registered user (balance 0): its orders are the test's own. */
    fun newUser(): String {
        val phone = "15" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')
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

    /** Whether the view or one inside it (a snackbar too) shows the text, once animations ran. */
    fun shows(root: View, text: String): Boolean {
        idleFor(500)
        return texts(root).any { text in it }
    }

    /** Runs the main looper with its clock moved on by [ms]. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /** The newest activity started since the previous call (Robolectric hands the newest first). */
    fun lastStarted(): Intent? = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList().firstOrNull()
}
