/*
 * Scans a parking lot QR code with the camera and, after the user confirms, claims that lot
 * through scanLotCode. The ZXingView camera is started in onStart and stopped in onStop. A
 * successful scan vibrates, keeps the trailing part of the text, stops spotting and opens a
 * confirm dialog. Cancelling resumes spotting, while confirming submits the code and moves to
 * MainActivity on success. The flashlight can be switched from this screen's button or by
 * OpenLight events from InputCodeActivity, which the manual-entry button opens.
 */
package ixnobex.stopcar.act.stopcar

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.ww.entry.OpenLight
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import ixnobex.stopcar.util.DialogHelper
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.startActivityWithAnim
import com.gyf.barlibrary.ImmersionBar
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StopCarCalMoneyActvitiy : BaseActivity(),QRCodeView.Delegate {
    private val open_sd by lazy { findViewById<View>(R.id.open_sd) }
    private val open_sd_tv by lazy { findViewById<TextView>(R.id.open_sd_tv) }
    private val input_code by lazy { findViewById<View>(R.id.input_code) }
    private val zxingview by lazy { findViewById<ZXingView>(R.id.zxingview) }

    override fun getLayoutId(): Int {
        return R.layout.act_stop_car_cal_money
    }

    /**
     * Holds the latest trimmed scan result, overwritten by every successful scan.
     */
    private var scannedCode: String = ""
    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).fitsSystemWindows(true).init()
        // Enabled here so that this activity can receive the OpenLight events handled in
        // onMessageEvent.
        eventBusEnabled = true

    }

    override fun setupContent() {


    }



    /**
     * Reflects only taps on this screen's flashlight button; onMessageEvent switches the light
     * without updating it, so the next tap after an event may request the state already in place.
     */
    var lightOn = false
    override fun loadData() {
        open_sd.setOnClickListener {
            if (lightOn) {
                zxingview.closeFlashlight()
                lightOn = false
                open_sd_tv.setText("")
            } else {
                zxingview.openFlashlight()
                lightOn = true
                open_sd_tv.setText("")
            }
        }

        input_code.setOnClickListener {
            startActivityWithAnim(InputCodeActivity::class.java, it)
        }

        // The delegate routes scan results and camera errors to onScanQRCodeSuccess and
        // onScanQRCodeOpenCameraError.
        zxingview.setDelegate(this)
    }


    override fun onScanQRCodeOpenCameraError() {
        SnackbarUtils.with(findViewById(android.R.id.content)).setMessage("打开相机出错").show()
    }

    override fun onScanQRCodeSuccess(s: String?) {
        vibrate()
        LogUtils.e("see" + s)
        // keep only the last 10 characters of the scanned text (all of a shorter one)
        scannedCode = s!!.substring(Math.max(0, s.length - 10), s.length)
        // Spotting stops so that no further scan fires while the dialog is open; the dialog's
        // cancel listener restarts it.
        zxingview.stopSpot()
        showConfirmDialog(scannedCode)
    }

    private fun showConfirmDialog(code: String?) {
        // Touches outside cannot dismiss the dialog, because that would run neither listener and
        // leave spotting stopped.
        DialogHelper.showMessageDialog(this, "", "${code}", "", "",View.OnClickListener {
          zxingview.startSpotAndShowRect()
        },
            View.OnClickListener {

                ApiClient.getPassengerApi().apply {
                                scanLotCode(code!!).applySchedulers()
                        .bindToLifecycle(this@StopCarCalMoneyActvitiy)
                        .subscribe(object : BaseObserver<Dto<Any>>(true) {
                            override fun onSuccess(t: Dto<Any>?) {
                                    // The toast tells the user the parking space was secured and
                                    // that order details will be sent to their phone, then
                                    // MainActivity is opened.
                                    ToastUtils.showShort("恭喜您抢到车位，稍后会将订单信息发送到您手机")
                                    startActivityWithAnim(MainActivity::class.java, it, true)


                            }
                        })
            }
        }

        ).setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        // Starting the camera here and stopping it in onStop releases the camera whenever the
        // activity is hidden, for example while InputCodeActivity is on top.
        zxingview.startCamera()
        zxingview.showScanRect()
        zxingview.startSpot()
    }

    override fun onStop() {
        zxingview.stopCamera()
        super.onStop()
    }
    override fun onPause() {
        super.onPause()
    }

    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    override fun onDestroy() {
        zxingview.onDestroy()
    super.onDestroy()
    }

    /**
     * Runs on the main thread because it drives the camera view; an event with open set turns the
     * flashlight on, and any other event turns it off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OpenLight) {

        if (event.open) {
                zxingview.openFlashlight()

        } else {
            zxingview.closeFlashlight()
        }
    }

}
