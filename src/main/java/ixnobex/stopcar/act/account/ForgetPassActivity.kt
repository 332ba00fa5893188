/*
 * Resets a forgotten password after phone verification. The get-code button checks the phone
 * number, requests an SMS code, and on success calls startCountdown on that button with 60. The
 * confirm button checks the phone, the code and both password fields, then calls the passenger API
 * to reset the password and closes the screen on success. Both flows read the same phone field,
 * and both requests are bound to this activity's lifecycle.
 */
package ixnobex.stopcar.act.account

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import ixnobex.stopcar.ww.support.startCountdown
import android.view.View
import android.widget.Button
import android.widget.EditText
import ixnobex.stopcar.ww.view.PhoneEditText
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.extensions.applySchedulers
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class ForgetPassActivity : BaseActivity() {
    /**
     * Each view is looked up on first access, so none of them may be read before the layout from
     * getLayoutId is in place.
     */
    private val getcode_for by lazy { findViewById<Button>(R.id.getcode_for) }
    private val ok_for by lazy { findViewById<View>(R.id.ok_for) }
    private val phone_for by lazy { findViewById<PhoneEditText>(R.id.phone_for) }
    private val code_for by lazy { findViewById<EditText>(R.id.code_for) }
    private val password_for1 by lazy { findViewById<EditText>(R.id.password_for1) }
    private val password_for2 by lazy { findViewById<EditText>(R.id.password_for2) }
    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
    }

    override fun loadData() {
        // Each click passes the clicked view on, so validation snackbars are anchored to the
        // button that was pressed.
        getcode_for.setOnClickListener { sendCode(it) }
        ok_for.setOnClickListener { resetPassword(it) }
    }

    override fun getLayoutId(): Int = R.layout.act_forget_pass

    /**
     * 确认提交
     */
    private fun resetPassword(view: View) {
        // The keyboard is hidden before any check, so it closes whether validation passes or
        // fails.
        KeyboardUtils.hideSoftInput(this)
        val phone = phone_for.noEmptyString
        val code = code_for.text.toString().trim()
        val password1 = password_for1.text.toString().trim()
        val password2 = password_for2.text.toString().trim()
        // Checks run in a fixed order: phone, then code, then passwords. The first failure shows a
        // snackbar and returns, so no request is sent. A non-empty number that fails isMobileExact
        // stops here.
        if (EmptyUtils.isEmpty(phone)) {
            SnackbarUtils.with(view).setMessage("请输入手机号!").show()
            return
        } else if (!RegexUtils.isMobileExact(phone)) {
            SnackbarUtils.with(view).setMessage("请输入正确的手机号!").show()
            return
        }
        // The trimmed code must be exactly 4 characters, so "12345" or "123" is rejected.
        if (EmptyUtils.isEmpty(code)) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        } else if (code.length != 4) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        }
        if (EmptyUtils.isEmpty(password1)) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        } else if (EmptyUtils.isEmpty(password1)) {
            SnackbarUtils.with(view).setMessage("").show()
        } else if (EmptyUtils.isEmpty(password2)) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        } else if (!password1.equals(password2)) {
            SnackbarUtils.with(view).setMessage("两次输入密码不一致!").show()
            return
        }
        // The new password, phone and code are sent in that order. bindToLifecycle ties the
        // subscription to this activity, so it is dropped if the activity goes away first.
        ApiClient.getPassengerApi()
                .resetPasswordByFind(password1, phone, code)
                .applySchedulers()
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<Dto<Any>>(true) {
                    override fun onSuccess(dto: Dto<Any>?) {
                        // The server message is shown, then finish returns to the screen that
                        // opened this one, such as the login screen.
                        ToastUtils.showShort(dto!!.msg)
                        finish()
                    }
                });

    }


    /**
     * 发送验证码
     */
    private fun sendCode(view: View) {
        KeyboardUtils.hideSoftInput(this)
        // Only the phone number is checked before the code request, using the same two rules as
        // resetPassword.
        val phone = phone_for.noEmptyString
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
                        // The countdown starts only after the request succeeds, so a failed
                        // request starts none.
                        startCountdown(getcode_for, 60)
                    }
                })
    }

    override fun setupContent() {
    }
}
