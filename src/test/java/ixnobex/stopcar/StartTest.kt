package ixnobex.stopcar

import ixnobex.stopcar.act.account.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class StartTest : AppTest() {

    @Test
    fun withNoStoredUserTheAppAsksToLogIn() {
        main()
        idleFor(0)
        assertEquals("请登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, started()!!.component!!.className)
    }
}
