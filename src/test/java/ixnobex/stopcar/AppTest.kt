package ixnobex.stopcar

import android.Manifest
import android.os.Looper
import com.example.x.util.JsonUtils
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.ww.support.saveUserInfo
import ixnobex.stopcar.ww.support.token
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parkingserver.ParkingServer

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
}
