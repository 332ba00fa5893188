/*
 * Runs the account screens under Robolectric against AppTest's server and checks both what the
 * screens show and what the server then holds. Screens are driven by typing into and clicking view
 * ids, and waits go through idleUntil. started() consumes every launched intent, so each wait sees
 * only newer ones. Passwords are confirmed through canLogIn, a direct blocking login call, so the
 * result does not depend on the login screen.
 */
package ixnobex.stopcar

import android.view.View
import android.widget.EditText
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Log in, register, forgotten and changed passwords, log out and cancel account, against the server replacement.
 */
class AccountTest : AppTest() {

    /**
     * A state of 1 is the success value these tests check; blockingFirst waits for the server's
     * first answer.
     */
    private fun canLogIn(phone: String, password: String) =
            ApiClient.getPassengerApi().login(phone, password).blockingFirst().state == 1

    @Test
    fun logInStoresTokenAndUserSendsPushIdAndOpensMain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = login.findViewById<EditText>(R.id.phone)!!
        phone.setText("12")
        // The phone field does not keep an appended space, so its text stays "12".
        phone.append(" ")
        assertEquals("12", phone.text.toString())
        // A ten-digit number is refused with the phone-number message; the eleven-digit one below
        // is accepted.
        login.type(R.id.phone, "1380013800")
        login.type(R.id.password, "123456")
        login.click(R.id.login)
        idleUntil("the refusal") { login.shows("请输入正确的手机号!") }

        login.type(R.id.phone, "13800138000")
        login.click(R.id.login)
        idleUntil("the main screen") { started(MainActivity::class.java.name) }
        assertEquals(1, ApiClient.getPassengerApi().getUserInfo().blockingFirst().state)
        assertEquals("13800138000", app.userInfo!!.phonenum)
        // Logging in sends the push SDK's client id, which the server stores as the user's
        // registrationId.
        assertEquals(PushManager.getInstance().getClientid(app), server.user("13800138000").get("registrationId").asString)
        // No request in the server's log may contain the word password.
        assertTrue(server.requestLog().none { "password" in it })

        // After success the login screen's register and forgotten-password buttons still open
        // their screens.
        login.click(R.id.regist)
        idleUntil("the register screen") { started(RegistActivity::class.java.name) }
        login.click(R.id.forget_pass)
        idleUntil("the reset screen") { started(ForgetPassActivity::class.java.name) }
    }

    @Test
    fun registerWithCodeProvinceAndPlateThenLogIn() {
        val phone = "13600136000"
        val regist = Robolectric.buildActivity(RegistActivity::class.java).setup().get()
        regist.type(R.id.phone_reg, phone)
        regist.click(R.id.getcode)
        // Waits until the server has issued a code for the number; it is typed in further down.
        idleUntil("the code") { server.smsCode(phone) }
        regist.click(R.id.province)
        val provinces = idleUntil("the province picker") { ShadowDialog.getLatestDialog() }.findViewById<RecyclerView>(R.id.rv)
        // 34 provinces in 9 columns make 4 rows; position 2 is the one shown as 沪 below.
        assertEquals(34, provinces.adapter!!.itemCount)
        assertEquals(9, (provinces.layoutManager as GridLayoutManager).spanCount)
        provinces.row(2).performClick()
        // The plate is typed lower-case; the field shows it upper-case, and the server stores the
        // province plus the upper-case plate, 沪A12345.
        regist.type(R.id.carnum, "a12345")
        regist.type(R.id.password_for1, "pass1234")
        regist.type(R.id.password_for2, "pass1234")
        regist.type(R.id.code_reg, server.smsCode(phone)!!)
        regist.click(R.id.regist2)
        idleUntil("the login screen") { started(LoginActivity::class.java.name) }
        assertTrue(regist.isFinishing)
        assertEquals("沪", regist.text(R.id.province))
        val plate = regist.findViewById<EditText>(R.id.carnum)
        assertEquals("A12345", plate.transformationMethod.getTransformation(plate.text, plate).toString())
        assertEquals("沪A12345", server.user(phone).get("car_num").asString)
        // The code button stays disabled once a code has been sent.
        assertFalse(regist.findViewById<View>(R.id.getcode).isEnabled)
        assertTrue(canLogIn(phone, "pass1234"))
    }

    @Test
    fun forgottenPasswordIsResetByCodeAndAWrongCodeIsRefused() {
        val phone = newUser()
        val forget = Robolectric.buildActivity(ForgetPassActivity::class.java).setup().get()
        forget.type(R.id.phone_for, phone)
        forget.click(R.id.getcode_for)
        val code = idleUntil("the code") { server.smsCode(phone) }
        // Types a code sure to differ from the real one: 2222 if the server sent 1111, otherwise
        // 1111.
        forget.type(R.id.code_for, if (code == "1111") "2222" else "1111")
        forget.type(R.id.password_for1, "newpass1")
        forget.type(R.id.password_for2, "newpass1")
        // Clears earlier toasts so the wait below sees only the refusal.
        ShadowToast.reset()
        forget.click(R.id.ok_for)
        idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(forget.isFinishing)

        forget.type(R.id.code_for, code)
        forget.click(R.id.ok_for)
        idleUntil("the reset") { forget.isFinishing }
        assertTrue(canLogIn(phone, "newpass1"))
    }

    @Test
    fun theLoggedInUserChangesThePasswordWithTheOldOne() {
        val phone = newUser()
        loggedInAs(phone)
        val safe = Robolectric.buildActivity(AccoutSafeActivity::class.java).setup().get()
        // 123456 is the password newUser registers with.
        safe.type(R.id.old_pass, "123456")
        safe.type(R.id.new_pass1, "changed1")
        safe.type(R.id.new_pass2, "changed1")
        safe.click(R.id.ok_safe)
        idleUntil("the change") { safe.isFinishing }
        assertTrue(canLogIn(phone, "changed1"))
    }

    @Test
    fun logOutClearsTheLoginAndCancelRemovesTheAccount() {
        val phone = newUser()
        loggedInAs(phone)
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.click(R.id.login_out)
        // Each settings action is confirmed with its dialog's sure button.
        ShadowDialog.getLatestDialog().click(R.id.sure)
        idleUntil("the login screen") { started(LoginActivity::class.java.name) }
        // Logging out leaves an empty token and no stored user.
        assertEquals("", app.token)
        assertNull(app.userInfo)

        // Stores the login again so the same settings screen can cancel the account.
        loggedInAs(phone)
        setting.click(R.id.cancle_account)
        ShadowDialog.getLatestDialog().click(R.id.sure)
        idleUntil("the login screen") { started(LoginActivity::class.java.name) }
        // A cancelled account can no longer log in with its old password.
        assertFalse(canLogIn(phone, "123456"))
    }
}
