/*
 * Drives the wallet, top-up and WeChat result screens as the preset user 13700137000, whose server
 * balance shows as 12.50. Alipay is replaced by the PaidAlipay shadow, which records the order
 * string and answers resultStatus 9000, so the test can verify the RSA signature made with a key
 * it generated. WeChat is simulated by installing a package under WeChat's name and sending the
 * pay result through the SDK's own message path to WXPayEntryActivity.
 */
package ixnobex.stopcar

import android.app.Activity
import android.content.*
import android.content.pm.*
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.act.money.*
import ixnobex.stopcar.ww.adapter.ChargeAdapter
import ixnobex.stopcar.ww.support.*
import ixnobex.stopcar.wxapi.WXPayEntryActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.util.Base64

/** Wallet, top-up by Alipay or WeChat, WeChat's pay result. */
@Config(shadows = [ChargeTest.PaidAlipay::class])
class ChargeTest : AppTest() {

    /** Alipay as this test sets it: keeps the order handed to it and answers paid. */
    @Implements(PayTask::class)
    class PaidAlipay {
        /**
         * Replaces PayTask.payV2 for every test here; the order goes into the companion because
         * the test reads it without a shadow instance.
         */
        @Implementation
        fun payV2(orderInfo: String, showLoading: Boolean) = mapOf("resultStatus" to "9000").also { order = orderInfo }

        companion object {
            var order = ""
        }
    }

    /**
     * Logs in first, so the screen reads the preset user's stored info.
     */
    private fun charge(intent: Intent? = null): ChargeActivity {
        loggedInAs("13700137000")
        return buildActivity(ChargeActivity::class.java, intent).setup().get()
    }

    /**
     * Clicks the money view of an amount row; row 2 is 20.
     */
    private fun Activity.pick(row: Int) =
            findViewById<RecyclerView>(R.id.recyclerView)!!.row(row).findViewById<View>(R.id.money)!!.performClick()

    /** WeChat, installed with the certificate its SDK checks, sends this app the payment's result code. */
    private fun weChatAnswers(charge: Activity, code: Int): Activity {
        // The SDK class file carries the certificate it expects as a hex string; reading its bytes
        // as ISO-8859-1 maps each byte to one char, so the regex can find it.
        val sdk = javaClass.classLoader!!.getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")!!
        val weChat = PackageInfo()
        weChat.packageName = "com.tencent.mm"
        weChat.signatures = arrayOf(Signature(Regex("308202eb[0-9a-f]+").find(String(sdk.readBytes(), Charsets.ISO_8859_1))!!.value))
        // With a package of WeChat's name and signature installed, the SDK accepts the answer as
        // coming from WeChat.
        shadowOf(charge.packageManager).installPackage(weChat)
        val answer = MMessageActV2.Args()
        answer.targetPkgName = charge.packageName
        answer.targetClassName = WXPayEntryActivity::class.java.name
        answer.bundle = Bundle().also { PayResp().apply { errCode = code }.toBundle(it) }
        // The wrapper reports WeChat's package name, so the message is sent as WeChat would send
        // it.
        MMessageActV2.send(object : ContextWrapper(charge) { override fun getPackageName() = weChat.packageName }, answer)
        // Takes the sent intent from the started list and adds the token extra before building the
        // entry screen with it.
        val intent = started(answer.targetClassName)!!.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        return buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
    }

    @Test
    fun walletShowsTheBalanceAndOpensTopUp() {
        loggedInAs("13700137000")
        val wallet = buildActivity(MyWalletActivity::class.java).setup().get()
        assertEquals("12.50", wallet.text(R.id.money_remain))
        wallet.click(R.id.charge)
        idleFor(1000)
        assertNotNull(started(ChargeActivity::class.java.name))
    }

    @Test
    fun anEmptyAmountIsRefusedWeChatNeedsWeChatAndAlipayGetsAnOrderSignedByTheSetKey() {
        val keys = KeyPairGenerator.getInstance("RSA").genKeyPair()
        System.setProperty("stopcar.alipay.key", Base64.getEncoder().encodeToString(keys.private.encoded))
        val charge = charge()
        // No amount is picked yet, so paying is refused with a snackbar.
        charge.click(R.id.login)
        assertNotNull(charge.find { it is Snackbar.SnackbarLayout })
        charge.pick(2)
        assertEquals("20", charge.text(R.id.choose_money))
        val amounts = (charge.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as ChargeAdapter).data
        // Amounts run 100, 50, 20, 10, and only the picked one is checked.
        assertEquals(listOf(100 to false, 50 to false, 20 to true, 10 to false), amounts.map { it.money to it.checked })
        val types = listOf(R.id.alipay_check, R.id.weixin_check).map { charge.findViewById<CheckBox>(it)!! }
        charge.click(R.id.weixin_tab)
        assertEquals(listOf(false, true), types.map { it.isChecked })
        charge.click(R.id.login)
        // WeChat is chosen, but this test has not installed it, so a toast asks for it.
        assertEquals("请安装微信客户端", getTextOfLatestToast())
        // The pay types exclude each other: checking Alipay unchecks WeChat.
        types[0].performClick()
        assertEquals(listOf(true, false), types.map { it.isChecked })

        charge.click(R.id.login)
        idleUntil("the top-up result") { charge.resultDialog?.isShowing == true }
        // Splits the recorded order into URL-decoded key-value pairs.
        val params = PaidAlipay.order.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val verifier = java.security.Signature.getInstance("SHA256WithRSA")
        verifier.initVerify(keys.public)
        // The signed text is every pair but sign, sorted by key and joined as key=value with &;
        // sign holds the Base64 signature over it.
        verifier.update((params - "sign").toSortedMap().entries.joinToString("&").toByteArray())
        assertTrue(verifier.verify(Base64.getDecoder().decode(params["sign"])))
    }

    @Test
    fun weChatResultIsToastedAndAPaidOneRefetchesTheUserAndShowsTheResult() {
        val charge = charge()
        // Zeroes the stored balance, so the 12.5 checked at the end can only come from refetching
        // the user.
        app.saveUserInfo(app.userInfo!!.copy(money_remain = 0.0))
        // Each WeChat code finishes the entry screen with its own toast: -1 failed, -2 cancelled,
        // 0 paid.
        for ((code, toast) in listOf(-1 to "支付失败", -2 to "用户取消", 0 to "支付成功")) {
            assertTrue(weChatAnswers(charge, code).isFinishing)
            assertEquals(toast, getTextOfLatestToast())
        }
        idleUntil("the top-up result") { charge.resultDialog?.isShowing == true }
        assertEquals(12.5, app.userInfo!!.money_remain, 0.001)
    }

    @Test
    fun backGoesToTheMainScreenOnlyWhenThePayDialogOpenedTopUp() {
        // When opened with FROMPAYDIALOG, back starts the main screen; when opened plainly, back
        // only finishes.
        val fromPay = charge(Intent().putExtra("FROMPAYDIALOG", true))
        fromPay.back()
        idleFor(1000)
        assertNotNull(started(MainActivity::class.java.name))
        val plain = charge()
        plain.back()
        assertTrue(plain.isFinishing)
        assertNull(started(MainActivity::class.java.name))
    }
}
