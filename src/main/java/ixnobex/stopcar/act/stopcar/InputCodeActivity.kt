/*
 * Lets the user type a parking lot code by hand instead of scanning it, then confirm it in a
 * dialog and submit it through the passenger API's scanLotCode call. On success it shows a toast
 * and moves to MainActivity. The flashlight button here never touches a camera. It flips lightOn
 * and posts an OpenLight event on the default EventBus, which StopCarCalMoneyActvitiy's
 * onMessageEvent turns into a flashlight switch.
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
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.startActivityWithAnim
import com.jungly.gridpasswordview.GridPasswordView
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import org.greenrobot.eventbus.EventBus

class InputCodeActivity : BaseActivity() {
    private val login by lazy { findViewById<View>(R.id.login) }
    private val open_sd by lazy { findViewById<View>(R.id.open_sd) }
    private val open_sd_tv by lazy { findViewById<TextView>(R.id.open_sd_tv) }
    private val lot_number by lazy { findViewById<GridPasswordView>(R.id.lot_number) }

    override fun getLayoutId(): Int {
        return R.layout.act_input_code
    }
    override fun setupContent() {

    }


    /**
     * Records which OpenLight value was posted last, so each tap sends the opposite one; it starts
     * false, so the first tap asks for the light on.
     */
    var lightOn: Boolean = false
    override fun loadData() {
        login.setOnClickListener {
            submitCode(it)
        }

        open_sd.setOnClickListener {
            if (lightOn) {
                lightOn = false
                EventBus.getDefault().post(OpenLight(false))
                open_sd_tv.setText("")
            } else {
                lightOn = true
                EventBus.getDefault().post(OpenLight(true))
                open_sd_tv.setText("")
            }
        }
    }

    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
        // Shows the typed characters rather than masking them.
        lot_number.setPasswordVisibility(true)
    }

    private fun submitCode(views: View) {
        // Spaces are stripped from the entered code, so input made only of spaces counts as empty
        // and is rejected with a snackbar before any request.
        val text = lot_number.getPassWord().trim().replace(" ", "")

        if (EmptyUtils.isEmpty(text)) {
            SnackbarUtils.with(views).setMessage("").show()
            return
        }
        KeyboardUtils.hideSoftInput(this)
        // The code is submitted only from the confirm listener; the other button gets a null
        // listener, so choosing it sends nothing.
        DialogHelper.showMessageDialog(this,"","", "", "", null, View.OnClickListener {

            ApiClient.getPassengerApi().apply {
                scanLotCode(text).applySchedulers()
                        .bindToLifecycle(this@InputCodeActivity)
                        .subscribe(object : BaseObserver<Dto<Any>>(true) {
                            override fun onSuccess(t: Dto<Any>?) {
                                ToastUtils.showShort("")
                                startActivityWithAnim(MainActivity::class.java, it, true)

                            }
                        })
            }
        })
    }
}
