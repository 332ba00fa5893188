package ixnobex.stopcar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.igexin.sdk.PushManager
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.act.account.AccoutSafeActivity
import ixnobex.stopcar.act.account.ForgetPassActivity
import ixnobex.stopcar.act.account.LoginActivity
import ixnobex.stopcar.act.account.RegistActivity
import ixnobex.stopcar.act.setting.SettingActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.ww.support.token
import ixnobex.stopcar.ww.support.userInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 2, 3, 4, 26 and the log out / cancel account part of 20, against the server replacement.
 */
class AccountTest : AppTest() {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun View.showsText(text: String): Boolean =
            (this is TextView && this.text.toString() == text) ||
                    (this is ViewGroup && (0 until childCount).any { getChildAt(it).showsText(text) })

    private fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun canLogIn(phone: String, password: String) =
            ApiClient.getPassengerApi().login(phone, password).blockingFirst().state == 1

    /** Registers through the register screen: code sent, province picked, plate typed, registered. */
    private fun register(phone: String, password: String, plate: String): RegistActivity {
        val regist = Robolectric.buildActivity(RegistActivity::class.java).setup().get()
        regist.type(R.id.phone_reg, phone)
        regist.click(R.id.getcode)
        idleUntil("the code") { server.smsCode(phone) != null }
        regist.click(R.id.province)
        idleUntil("the province picker") { ShadowDialog.getLatestDialog() != null }
        val provinces = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv)
        provinces.measure(0, 0)
        provinces.layout(0, 0, 900, 1000)
        assertEquals(34, provinces.adapter!!.itemCount)
        assertEquals(9, (provinces.layoutManager as GridLayoutManager).spanCount)
        provinces.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        regist.type(R.id.carnum, plate)
        regist.type(R.id.password_for1, password)
        regist.type(R.id.password_for2, password)
        regist.type(R.id.code_reg, server.smsCode(phone)!!)
        regist.click(R.id.regist2)
        idleUntil("the login screen") { shadowOf(regist).peekNextStartedActivity() != null }
        return regist
    }

    @Test
    fun logInStoresTokenAndUserSendsPushIdAndOpensMain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.phone, "1380013800")
        login.type(R.id.password, "123456")
        login.click(R.id.login)
        idleUntil("the refusal") { login.window.decorView.showsText("请输入正确的手机号!") }

        login.type(R.id.phone, "13800138000")
        login.click(R.id.login)
        idleUntil("the main screen") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, nextStarted(login))
        val app = App.instance()
        assertEquals(1, ApiClient.getPassengerApi().getUserInfo().blockingFirst().state)
        assertEquals("13800138000", app.userInfo!!.phonenum)
        assertEquals(PushManager.getInstance().getClientid(app), server.user("13800138000").get("registrationId").asString)

        login.click(R.id.regist)
        idleUntil("the register screen") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(RegistActivity::class.java.name, nextStarted(login))
        login.click(R.id.forget_pass)
        idleUntil("the reset screen") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(ForgetPassActivity::class.java.name, nextStarted(login))
    }

    @Test
    fun registerWithCodeProvinceAndPlateThenLogIn() {
        val regist = register("13600136000", "pass1234", "a12345")
        assertEquals(LoginActivity::class.java.name, nextStarted(regist))
        assertTrue(regist.isFinishing)
        assertEquals("沪", regist.findViewById<TextView>(R.id.province).text.toString())
        val plate = regist.findViewById<EditText>(R.id.carnum)
        assertEquals("A12345", plate.transformationMethod.getTransformation(plate.text, plate).toString())
        assertEquals("沪A12345", server.user("13600136000").get("car_num").asString)
        assertFalse(regist.findViewById<View>(R.id.getcode).isEnabled)
        assertTrue(canLogIn("13600136000", "pass1234"))
    }

    @Test
    fun forgottenPasswordIsResetByCodeAndAWrongCodeIsRefused() {
        register("13600136001", "pass1234", "b23456")
        val forget = Robolectric.buildActivity(ForgetPassActivity::class.java).setup().get()
        forget.type(R.id.phone_for, "13600136001")
        forget.click(R.id.getcode_for)
        idleUntil("the code") { server.smsCode("13600136001") != null }
        val code = server.smsCode("13600136001")!!
        forget.type(R.id.code_for, if (code == "1111") "2222" else "1111")
        forget.type(R.id.password_for1, "newpass1")
        forget.type(R.id.password_for2, "newpass1")
        ShadowToast.reset()
        forget.click(R.id.ok_for)
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(forget.isFinishing)

        forget.type(R.id.code_for, code)
        forget.click(R.id.ok_for)
        idleUntil("the reset") { forget.isFinishing }
        assertTrue(canLogIn("13600136001", "newpass1"))
    }

    @Test
    fun theLoggedInUserChangesThePasswordWithTheOldOne() {
        register("13600136002", "pass1234", "c34567")
        loggedInAs("13600136002")
        val safe = Robolectric.buildActivity(AccoutSafeActivity::class.java).setup().get()
        safe.type(R.id.old_pass, "pass1234")
        safe.type(R.id.new_pass1, "changed1")
        safe.type(R.id.new_pass2, "changed1")
        safe.click(R.id.ok_safe)
        idleUntil("the change") { safe.isFinishing }
        assertTrue(canLogIn("13600136002", "changed1"))
    }

    @Test
    fun logOutClearsTheLoginAndCancelRemovesTheAccount() {
        register("13600136003", "pass1234", "d45678")
        loggedInAs("13600136003")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.click(R.id.login_out)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        idleUntil("the login screen") { shadowOf(setting).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, nextStarted(setting))
        assertEquals("", App.instance().token)
        assertNull(App.instance().userInfo)

        loggedInAs("13600136003")
        setting.click(R.id.cancle_account)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        idleUntil("the login screen") { shadowOf(setting).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, nextStarted(setting))
        assertFalse(canLogIn("13600136003", "pass1234"))
    }
}
