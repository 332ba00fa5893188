/*
 * Drives the main screen against the test server: the refreshed banner and cached config, the
 * order checks on find-car and parking, the drawer's balance, avatar upload and entries, sharing,
 * the update download and the location throttle. Each test logs a user in or parks an order,
 * builds the screen with main(), then waits on its asynchronous work with idleUntil or idleFor.
 * The location test swaps RxJava's computation scheduler for a TestScheduler and resets it, with
 * the location property, in finally.
 */
package ixnobex.stopcar

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.daimajia.numberprogressbar.NumberProgressBar
import com.youth.banner.Banner
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import ixnobex.stopcar.dialog.ShareDialog
import ixnobex.stopcar.dialog.UpdateProgressDialog
import ixnobex.stopcar.util.StorageDirs
import ixnobex.stopcar.ww.map.LocationService
import ixnobex.stopcar.ww.support.saveUserInfo
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

class MainScreenTest : AppTest() {

    /**
     * The update offer: the first shown dialog whose content text contains 1.0.1, or null; the
     * safe calls skip dialogs that have no content view.
     */
    private fun versionDialog() = ShadowDialog.getShownDialogs().firstOrNull { it.findViewById<TextView>(R.id.content)?.text?.contains("1.0.1") == true }

    @Test
    fun refreshFeedsTheBannerCachesTheConfigAndOffersTheUpdate() {
        loggedInAs(newUser())
        val main = main()
        // The Banner's first child is taken as its ViewPager, whose adapter count the refresh must
        // bring to three.
        val pager = main.findViewById<Banner>(R.id.banner)!!.getChildAt(0) as ViewPager
        idleUntil("banner and version dialog") { pager.adapter?.count == 3 && versionDialog() != null }
        // The refresh result is cached in the system_config preferences under the key of the same
        // name, and must include the banner entry.
        assertTrue("pc.imgs.banners" in SPUtils.getInstance("system_config").getString("system_config"))
        idleFor(500)
        assertEquals(LocationService::class.java.name, shadowOf(main.application).nextStartedService.component!!.className)
        // Two backs: the first only shows the exit hint and keeps the activity; the second
        // finishes it.
        main.back()
        assertTrue(main.shows("再按一次退出!") && !main.isFinishing)
        main.back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun findCarNeedsAnOrderAndParkingRefusesASecond() {
        loggedInAs(newUser())
        val idle = main()
        idle.click(R.id.find_car)
        assertTrue(idle.shows("还未扫码，请先扫码!"))
        parkedOrder(newUser())
        val parked = main()
        idleUntil("open order") { parked.unCompleteOrder != null }
        // Discards the activity started so far, so the assertNull below sees only what the
        // stopcar_money click starts.
        started()
        parked.click(R.id.stopcar_money)
        assertTrue(parked.shows("有未完成的订单,可在停车状态中查看!"))
        assertNull(started())
    }

    @Test
    fun drawerShowsTheUserUploadsTheAvatarAndOpensItsEntries() {
        val phone = "13700137000"
        // The stored user has a zero balance, so the 12.50 awaited below can only come from a
        // fresh fetch.
        app.saveUserInfo(loggedInAs(phone).copy(money_remain = 0.0))
        val main = main()
        main.click(R.id.header)
        idleFor(1000)
        // A frame is drawn: the drawer settles open.
        main.findViewById<DrawerLayout>(R.id.drawerLayout)!!.computeScroll()
        idleUntil("fresh balance") { main.text(R.id.money_remain_left) == "12.50" }
        // The number is masked as the first three digits, four stars and the last four:
        // 13700137000 becomes 137 **** 7000.
        assertEquals("137 **** 7000", main.text(R.id.phone_num_left))

        main.click(R.id.head_view)
        val pick = shadowOf(main).nextStartedActivityForResult
        val uri = Uri.parse("content://media/picked/1")
        // The picked content URI serves the bytes of the server's banner-1.png; the picker result
        // then comes back as RESULT_OK with that URI.
        shadowOf(main.contentResolver).registerInputStream(uri, server.file("banner-1.png")!!.inputStream())
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        idleUntil("head saved") { "pick_" in server.user(phone)["head"].asString }
        val head = server.file(server.user(phone)["head"].asString.substringAfterLast('/'))!!
        val image = javax.imageio.ImageIO.read(head.inputStream())
        assertEquals(image.width, image.height)

        mapOf(R.id.history to "HistoryActivity", R.id.my_wallet to "MyWalletActivity", R.id.account_safe to "AccoutSafeActivity",
                R.id.service_center to "ServiceCenterActivity", R.id.message_tab to "FeedBackActivity").forEach { (id, screen) ->
            main.click(id)
            idleFor(1000)
            // The started component's simple name, e.g. a.b.HistoryActivity becomes
            // HistoryActivity.
            assertEquals(screen, started()!!.component!!.className.substringAfterLast('.'))
        }
        main.click(R.id.invote_friend_tab)
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
    }

    @Test
    fun shareFetchesTheAppUrlOnceAndNothingIsShared() {
        loggedInAs(newUser())
        val main = main()
        main.click(R.id.invote_friend_tab)
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        // Reopens the dialog before each target; it reuses the first ShareDialog, so every click
        // on the tab must show that same instance again.
        val share = { id: Int -> main.click(R.id.invote_friend_tab); dialog.click(id) }
        share(R.id.qq_share)
        idleUntil("QQ answer") { ShadowToast.getTextOfLatestToast() == "分享出错" }
        assertEquals(server.address() + "ParkingLot/files/update-1.0.1.apk", dialog.appUrl)
        val toasts = ShadowToast.shownToastCount()
        share(R.id.qzone_share)
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        share(R.id.wx_circle_share)
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updateDownloadsWithProgressAndHandsTheFileToTheInstaller() {
        loggedInAs(newUser())
        main()
        idleUntil("version dialog") { versionDialog() }.click(R.id.sure)
        val install = idleUntil("installer") { started(Intent.ACTION_VIEW) }
        val progress = ShadowDialog.getShownDialogs().first { it is UpdateProgressDialog }
        assertEquals(100, progress.findViewById<NumberProgressBar>(R.id.number_progress_bar)!!.progress)
        // The saved file, named after the version in the download directory, matches the server's
        // package byte for byte.
        assertArrayEquals(server.file("update-1.0.1.apk"), File(StorageDirs.getDownloadDir(), "1.0.1").readBytes())
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.data.toString().endsWith("1.0.1"))
    }

    @Test
    fun locationSetsTheCityAtMostOnceIn30Seconds() {
        val clock = TestScheduler()
        // Computation work now runs on virtual time that only moves with triggerActions or
        // advanceTimeBy, so the 30 s window is under the test's control.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val city = { app.currentCity!!.city }
        try {
            System.setProperty("stopcar.location", "22.54,114.05,深圳市")
            Robolectric.buildService(LocationService::class.java).create()
            clock.triggerActions()
            idleFor(2000)
            assertEquals("深圳市", city())
            System.setProperty("stopcar.location", "39.90,116.40,北京市")
            // Ten seconds of looper time pass but the virtual clock does not, so the new city is
            // still held back.
            idleFor(10000)
            assertEquals("深圳市", city())
            // Moving virtual time past the 30 s window lets the next report set the new city.
            clock.advanceTimeBy(30, TimeUnit.SECONDS)
            idleFor(2000)
            assertEquals("北京市", city())
        } finally {
            // Resets the scheduler and drops the property so later tests get the default position.
            RxJavaPlugins.reset()
            System.clearProperty("stopcar.location")
        }
    }
}
