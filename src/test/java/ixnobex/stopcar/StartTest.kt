/*
 * With no stored user, the main screen shows the login toast and starts LoginActivity, and its
 * drawer still opens and closes.
 */
package ixnobex.stopcar

import ixnobex.stopcar.act.account.LoginActivity
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class StartTest : AppTest() {

    @Test
    fun withNoStoredUserTheAppAsksToLogIn() {
        val main = main()
        // idleFor(0) lets the screen's posted work run before the checks.
        idleFor(0)
        assertEquals("请登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)
        // the drawer opens and closes with no user
        main.findViewById<DrawerLayout>(R.id.drawerLayout)!!.run { openDrawer(Gravity.LEFT, false); closeDrawer(Gravity.LEFT, false) }
    }
}
