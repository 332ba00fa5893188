/*
 * Registers a new account. The user requests an SMS code for the phone number, picks a province
 * from a dialog and types a plate number shown through an upper-case transformation. The register
 * button checks every field, then sends phone, password, code, and the province and plate joined
 * into one string. On success it opens the login screen and finishes itself. The province dialog
 * is built on the first tap, kept in provincePicker and reused after that.
 */
package ixnobex.stopcar.act.account

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.dialog.ChooseProvinceDialog
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.util.UpperCaseTransformation
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import ixnobex.stopcar.ww.support.startCountdown
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import ixnobex.stopcar.ww.view.PhoneEditText
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.startActivityWithAnim
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class RegistActivity : BaseActivity() {
    private val regist2 by lazy { findViewById<View>(R.id.regist2) }
    private val getcode by lazy { findViewById<Button>(R.id.getcode) }
    /**
     * This TextView works as both the picker button and the holder of the chosen value, and
     * register reads its text.
     */
    private val province by lazy { findViewById<TextView>(R.id.province) }
    private val phone_reg by lazy { findViewById<PhoneEditText>(R.id.phone_reg) }
    private val code_reg by lazy { findViewById<EditText>(R.id.code_reg) }
    private val password_for1 by lazy { findViewById<EditText>(R.id.password_for1) }
    private val password_for2 by lazy { findViewById<EditText>(R.id.password_for2) }
    private val carnum by lazy { findViewById<EditText>(R.id.carnum) }
    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
    }

    override fun loadData() {
        regist2.setOnClickListener { register(it) }
        getcode.setOnClickListener { sendCode(it) }
        // The first tap builds the dialog and later taps reuse it. A tap while it is showing
        // dismisses it instead of showing it again.
        province.setOnClickListener {
            if (provincePicker == null) {
                provincePicker = ChooseProvinceDialog(object : ChooseProvinceDialog.ProvinceChooseListener {
                    override fun onChoose(p: String) {
                        // The chosen province is written straight into the TextView, which is the
                        // only place register reads it from.
                        province.text = p
                    }
                })
            }
            if (provincePicker!!.isShowing) {
                provincePicker!!.dismiss()
            } else {
                provincePicker!!.show()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.act_regist

    /**
     * This stays null until the province view is first tapped, so every use after the null check
     * relies on that tap having built it.
     */
    var provincePicker: ChooseProvinceDialog? = null
    private fun sendCode(view: View) {
        KeyboardUtils.hideSoftInput(this)
        // Only the phone number is checked before requesting a code, using the same empty and
        // isMobileExact rules as register.
        val phone = phone_reg.noEmptyString
        if (EmptyUtils.isEmpty(phone)) {
            SnackbarUtils.with(view).setMessage("请输入手机号!").show()
            return
        } else if (!RegexUtils.isMobileExact(phone)) {
            SnackbarUtils.with(view).setMessage("请输入正确的手机号!").show()
            return
        }
        ApiClient.getCommonApi()
                .sendSmsCode(phone, "")
                .applySchedulers()
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<Dto<Any>>(true) {
                    override fun onSuccess(dto: Dto<Any>?) {
                        // The countdown on the get-code button starts only after the server
                        // reports success.
                        startCountdown(getcode, 60)
                    }
                })
    }


    /**
     * 注册
     */
    private fun register(view: View) {
        KeyboardUtils.hideSoftInput(this)
        val phone = phone_reg.noEmptyString
        val code = code_reg.text.toString().trim()
        val password1 = password_for1.text.toString().trim()
        val password2 = password_for2.text.toString().trim()
        // The plate text is upper-cased here, so the value sent is upper case whatever letters
        // were typed: "ab123" becomes "AB123".
        val carnum = carnum.text.toString().trim().toUpperCase()
        // This local shadows the province view for the rest of the method.
        val province = province.text.toString().trim()
        if (EmptyUtils.isEmpty(phone)) {
            SnackbarUtils.with(view).setMessage("请输入手机号!").show()
            return
        } else if (!RegexUtils.isMobileExact(phone)) {
            SnackbarUtils.with(view).setMessage("请输入正确的手机号!").show()
            return
        }
        // The plate is checked before the code, so an empty plate is reported even when the code
        // is also missing.
        if (EmptyUtils.isEmpty(carnum)) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        }
        if (EmptyUtils.isEmpty(code)) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        } else if (code.length != 4) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        }
        // The first password must be non-empty and at least 6 characters, and it must equal the
        // trimmed second field.
        if (EmptyUtils.isEmpty(password1)) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        } else if (password1.length < 6) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        } else if (password1.length < 6) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        } else if (!password1.equals(password2)) {
            SnackbarUtils.with(view).setMessage("两次输入密码不一致，请重新输入密码!").show()
            return
        }
        // The last argument is built from the province text followed by the upper-cased plate.
        ApiClient.getPassengerApi()
                .registerNext(phone, password1, code, province + "" + carnum)
                .applySchedulers()
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<Dto<Any>>(true) {
                    override fun onSuccess(dto: Dto<Any>?) {
                        ToastUtils.showShort(dto?.msg)
                        // The login screen is opened, then finish removes registration from the
                        // back stack, so Back does not return to it.
                        startActivityWithAnim(LoginActivity::class.java, view)
                        finish()
                    }
                })
    }

    override fun setupContent() {
        // The transformation set here applies to how the plate field displays its text.
        carnum.transformationMethod = UpperCaseTransformation()
    }
}
