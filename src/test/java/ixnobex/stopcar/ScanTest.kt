/*
 * Tests the scanner screen by feeding its camera a generated QR code, then the flashlight and
 * typed-code entry, and the expected-fee screen; each path ends in a confirm dialog whose sure
 * button parks. The camera is reached through reflection on QRCodeView, and a frame is built whose
 * luminance plane holds the code so ZXingView can decode it. parked() then checks that the main
 * screen was started and that the server holds the order at the lot.
 */
package ixnobex.stopcar

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.support.design.widget.Snackbar
import android.view.*
import android.widget.*
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.act.money.ExpectMoneyActivity
import ixnobex.stopcar.act.stopcar.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

class ScanTest : ParkTest() {

    // A camera is registered before the activity is set up, so the activity has one to open.
    private fun scanner(): StopCarCalMoneyActvitiy {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        return Robolectric.buildActivity(StopCarCalMoneyActvitiy::class.java).setup().get()
    }

    // The scanner view's private mCamera, read by reflection.
    private val StopCarCalMoneyActvitiy.camera
        get() = QRCodeView::class.java.getDeclaredField("mCamera").run { isAccessible = true; get(findViewById(R.id.zxingview)) as Camera }

    /** The camera sees a QR code of the text once the scanner asks for a frame; answers the dialog it brings. */
    private fun StopCarCalMoneyActvitiy.see(text: String): Dialog {
        // Lets the scanner start its preview before the frame is sent.
        idleFor(2000)
        val size = camera.parameters.previewSize
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height)
        // A YUV frame is width*height luminance bytes plus half as many again, and only the
        // luminance part is drawn: byte i is pixel (i % width, i / width), 0 for a dark module and
        // -1 (0xFF) for a light one. For a 640x480 preview the array is 460800 bytes.
        shadowOf(camera).invokePreviewCallback(ByteArray(size.width * size.height * 3 / 2) {
            if (it < size.width * size.height && code[it % size.width, it / size.width]) 0 else -1
        })
        // The dialog shown before the frame, so the wait picks up only a newly shown one.
        val before = ShadowDialog.getLatestDialog()
        return idleUntil("the confirm dialog") { ShadowDialog.getLatestDialog().takeIf { it != before } }
    }

    /** Back on the main screen with the user's order at the lot. */
    private fun parked(phone: String, lot: String) {
        assertEquals(MainActivity::class.java.name, idleUntil("the main screen") { started() }.component!!.className)
        assertEquals(lot, server.orders(phone)[0]["lot_number"].asString)
    }

    @Test
    fun aScannedLotCodeIsConfirmedAndParksCancelScansOn() {
        val phone = newUser()
        loggedInAs(phone)
        val scan = scanner()
        // cancel sits in the row hidden for its hidden label
        val short = scan.see("3101")
        assertEquals("3101", short.text(R.id.content))
        short.click(R.id.cancel)
        // The dialog shows only the lot number after /lot/, and after cancel the same code can be
        // scanned again.
        scan.see("http://p.cn/lot/3101010001").click(R.id.cancel)
        val dialog = scan.see("http://p.cn/lot/3101010001")
        // Nothing is ordered until sure is clicked.
        assertTrue(server.orders(phone).isEmpty())
        assertEquals("3101010001", dialog.text(R.id.content))
        dialog.click(R.id.sure)
        parked(phone, "3101010001")
    }

    @Test
    @Config(shadows = [BusyCamera::class])
    fun aCameraThatCannotOpenShowsASnackbar() {
        assertNotNull(scanner().find { it is Snackbar.SnackbarLayout })
    }

    @Test
    fun theFlashlightTogglesAndAnEnteredLotCodeParksAnEmptyOneRefused() {
        val phone = newUser()
        loggedInAs(phone)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val scan = scanner()
        shadowOf(scan.camera.parameters).setSupportedFlashModes("torch", "off")
        val preview = scan.findViewById<ViewGroup>(R.id.zxingview)!!.getChildAt(0) as SurfaceView
        // Calls surfaceCreated by hand on the callbacks of the preview's fake holder.
        shadowOf(preview).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(preview.holder) }
        scan.click(R.id.open_sd)
        assertEquals("torch", scan.camera.parameters.flashMode)
        scan.click(R.id.open_sd)
        assertEquals("off", scan.camera.parameters.flashMode)

        scan.click(R.id.input_code)
        val input = Robolectric.buildActivity(InputCodeActivity::class.java, idleUntil("the code screen") { started() }).setup().get()
        input.click(R.id.open_sd)
        // The code screen's flashlight drives the scanner's camera, so this third toggle sets
        // torch again.
        assertEquals("torch", scan.camera.parameters.flashMode)
        input.click(R.id.login)
        // An empty code is refused with a Snackbar.
        assertNotNull(input.find { it is Snackbar.SnackbarLayout })
        input.type(R.id.lot_number, "3102030001")
        input.click(R.id.login)
        ShadowDialog.getLatestDialog().click(R.id.sure)
        parked(phone, "3102030001")
    }

    @Test
    fun theExpectedFeeFollowsTheHoursTypedAndConfirmParks() {
        val phone = newUser()
        loggedInAs(phone)
        val act = Robolectric.buildActivity(ExpectMoneyActivity::class.java, Intent(app, ExpectMoneyActivity::class.java)
                .putExtra(ExpectMoneyActivity.key(), "3102010002")).setup().get()
        // With no hours typed the expected fee is 0.0.
        idleUntil("the fee for no time") { act.text(R.id.expect_money) == "0.0" }
        assertEquals(price201, act.text(R.id.lotdesc_tv))
        // 2 h = 7200 s: start fee 6 + per-time fee 1 + one more hour 4
        act.type(R.id.expect_time, "2")
        idleUntil("the fee for 2 h") { act.text(R.id.expect_money) == "11.0" }
        act.click(R.id.login)
        ShadowDialog.getLatestDialog().click(R.id.sure)
        parked(phone, "3102010002")
    }
}
