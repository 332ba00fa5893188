/*
 * Checks the settings screen's auto-login switch and update check, the config pages opened in
 * WebActivity, the service centre's call and email actions, and the feedback form. Settings are
 * rebuilt with autoLogin() so each read shows what was stored, and config pages are compared with
 * the value fetched straight from the server.
 */
package ixnobex.stopcar

import android.content.ClipboardManager
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.*
import ixnobex.stopcar.act.WebActivity
import ixnobex.stopcar.act.feedback.FeedBackActivity
import ixnobex.stopcar.act.service.ServiceCenterActivity
import ixnobex.stopcar.act.setting.SettingActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.ww.adapter.FeedBackAdapter
import ixnobex.stopcar.ww.support.setConfigValue
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

/** Settings, web page, service centre, feedback. */
class SettingTest : AppTest() {

    /**
     * A fresh SettingActivity on each call, so the switch shows the stored choice rather than the
     * state of the clicked view.
     */
    private fun autoLogin() = buildActivity(SettingActivity::class.java).setup().get().findViewById<Switch>(R.id.switchButton)!!

    @Test
    fun autoLoginIsStoredAndShownAgainAndUpdateShowsTheVersion() {
        loggedInAs("13800138000")
        val switch = autoLogin()
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(autoLogin().isChecked)
        switch.performClick()
        assertFalse(autoLogin().isChecked)

        (switch.context as SettingActivity).click(R.id.check_update)
        idleUntil("the update dialog") { getLatestDialog()?.findViewById<TextView>(R.id.content)?.text?.contains("1.0.1") == true }
    }

    @Test
    fun configPagesComeFromTheServerThenTheCacheAndShowInTheWebScreen() {
        loggedInAs("13800138000")
        // The expected page, fetched directly from the server's system config.
        val page = ApiClient.getPassengerApi().getSystemConfig("0").blockingFirst().dataList.first { it.config_key == "" }.config_value
        setConfigValue(null)
        val setting = buildActivity(SettingActivity::class.java).setup().get()
        setting.click(R.id.about_us)
        // The about intent is kept and reused below to build the WebActivity, with a title added.
        val about = idleUntil("the about page") { started(WebActivity::class.java.name) }
        // The config value is cleared again before the other two entries, which must still open
        // the same page.
        setConfigValue(null)
        for (entry in listOf(R.id.falv_tab, R.id.user_introduce)) {
            setting.click(entry)
            assertEquals(page, started(WebActivity::class.java.name)!!.getStringExtra(WebActivity.urlKey))
        }

        val web = buildActivity(WebActivity::class.java, about.putExtra(WebActivity.titleKey, "关于")).setup().get()
        assertEquals("关于", web.text(R.id.toolbar_title))
        // The page is loaded into the WebView as data, not as a URL.
        assertEquals(page, shadowOf(web.find { it is WebView } as WebView).lastLoadData.data)
    }

    @Test
    fun serviceCallsOnlyAfterConfirmingAndEmailCopiesTheAddressIntoASendChooser() {
        val service = buildActivity(ServiceCenterActivity::class.java).setup().get()
        service.click(R.id.phone_tab_service)
        // The call only starts after the confirm dialog's sure.
        assertNull(started(Intent.ACTION_CALL))
        getLatestDialog().click(R.id.sure)
        assertNotNull(started(Intent.ACTION_CALL))

        service.click(R.id.email_tab)
        // The address is copied to the clipboard and also put in a send intent wrapped in a
        // chooser.
        val clip = service.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        assertEquals(ServiceCenterActivity.email, clip.toString())
        val send = started(Intent.ACTION_CHOOSER)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertArrayEquals(arrayOf(ServiceCenterActivity.email), send.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun feedbackNeedsTextAndSendsTheOneChosenReason() {
        loggedInAs("13800138000")
        val feedback = buildActivity(FeedBackActivity::class.java).setup().get()
        val reasons = feedback.findViewById<RecyclerView>(R.id.recyclerView)!!
        val checked = { (reasons.adapter as FeedBackAdapter).data.map { it.isChecked } }
        assertEquals(listOf(true, false, false), checked())
        // Clicking row 2 checks it and unchecks the default first row.
        reasons.row(2).findViewById<View>(R.id.money)!!.performClick()
        assertEquals(listOf(false, false, true), checked())
        feedback.click(R.id.login)
        // With no text the form refuses and shows a toast.
        assertEquals("请简要概述遇到的问题", getTextOfLatestToast())
        feedback.type(R.id.feedback_content, "车位 被占用")
        feedback.click(R.id.login)
        idleUntil("the feedback sent") { feedback.isFinishing }
        val last = server.feedback().last()
        // Row 2 is sent as type 3, and the typed text arrives without its space.
        assertEquals("3 车位被占用", last["feedback_type"].asString + " " + last["content"].asString)
    }
}
